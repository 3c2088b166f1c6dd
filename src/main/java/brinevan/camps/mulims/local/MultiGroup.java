/*
 * Pairs one ILocal per LocalType with positions, so that atom i of an array is tested only against
 * local i. setMolecule passes the molecule on to the locals that need per-molecule data: Orbit,
 * Topographic, TopographicSSBond and UserDefinedGroup. It must run before membership is asked of
 * those locals. The single-atom test does no filtering; the array test does the real work.
 */
package brinevan.camps.mulims.local;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.local.topographic.Topographic;
import brinevan.camps.mulims.local.topographic.TopographicSSBond;

public class MultiGroup
	implements IMultiGroupLocal
{
	IAtomContainer molecule;
	ILocal[] locals;

    /**
     * Each type is resolved on its own through the factory, so every element is a single-type
     * local and never another MultiGroup.
     */
    public MultiGroup(LocalType[] locals) {
        int n = locals.length;//get the length
        this.locals = new ILocal[locals.length];//initialize type array
        for (int i = 0; i < n; i++) {//for each group type...
            //...create a local and add it to the array
            this.locals[i] = LocalFactory.getLocal(new LocalType[]{locals[i]});
        }
    }

    public ILocal[] getLocals() {
        return this.locals;
    }

    /**
     * Replacing the locals does not pass the current molecule to them; call setMolecule afterwards
     * if they need it.
     */
    public void setLocals(ILocal[] locals) {
        this.locals = locals;
    }

    public IAtomContainer getMolecule() {
        return this.molecule;
    }

    /**
     * Only the four listed kinds receive the molecule; any other local in the array is left
     * unchanged.
     */
    public void setMolecule(IAtomContainer molecule) {
        this.molecule = molecule;
        // recompute orbit maps
        for (ILocal local : this.locals) {
            //check if it is an orbit. They need to be setted individually
            if (local instanceof Orbit) {
                ((Orbit) local).setdistanceRatioMap(molecule);
            }
            if (local instanceof Topographic) {
                ((Topographic) local).setSubstructures(molecule);
            }
            if (local instanceof TopographicSSBond) {
                ((TopographicSSBond) local).setSubstructures(molecule);
            }
            if (local instanceof UserDefinedGroup) {
                ((UserDefinedGroup) local).setMolecule(molecule);
            }
        }
    }

	@Override
	public boolean belongsToFragment(IAtom atom)
	{
		// Answers true for any atom, including null, without consulting the locals.
		return true;
	}

	@Override
	public boolean[] belongsToFragment(IAtom[] atoms)
	{
		// atoms must not be longer than locals, or locals[i] throws; shorter arrays leave trailing
		// locals unused. Example: locals {A,B} and atoms {x,y} give {A(x), B(y)}.
		int n = atoms.length;
		boolean[] membership = new boolean[n];

		for (int i = 0; i < n; i++)
		{
			if (this.locals[i].belongsToFragment(atoms[i]))
			{
				membership[i] = true;
			}
		}

		return membership;
	}
}
