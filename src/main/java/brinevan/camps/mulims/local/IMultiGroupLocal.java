/*
 * Extends ILocal with a test that checks each position of an atom array on its own.
 */
package brinevan.camps.mulims.local;

import org.openscience.cdk.interfaces.IAtom;

public interface IMultiGroupLocal extends ILocal
{
    public boolean[] belongsToFragment(IAtom[] atoms);
}
