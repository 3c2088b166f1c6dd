/*
 * Marks atoms in adjacent pairs matching a1 then a2. With K above zero, a second matching pair
 * must start K positions after the first pair's last atom, and all four atoms are marked. Atoms
 * can be marked by several windows.
 */
package brinevan.camps.mulims.local.kmer;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.local.LocalType;

public class DimerLocal extends KmerLocal {

    public DimerLocal(LocalType[] Kmer) {
        super(Kmer);
    }

    @Override
    public void setMembershipVector() {
        // Rebuilt from scratch on each setMolecule, so earlier marks do not carry over.
        int n = molecule.getAtomCount();
        membership = new boolean[n];
        // Stops before the last atom so that index + 1 stays in range.
        for (int index = 0; index < n-1; index++) {
            IAtom a = molecule.getAtom(index);
            IAtom b = molecule.getAtom(index + 1);

            if (K > 0) {
                // Example: K = 2 and index 0 use atoms 0, 1, 3 and 4, so this needs n > 4. Windows
                // that do not fit mark nothing.
                if (index + 2 + K < n) {
                    IAtom aprima = molecule.getAtom(index + 1 + K);
                    IAtom bprima = molecule.getAtom(index + 2 + K);

                    if (a1.belongsToFragment(a) &&
                            a2.belongsToFragment(b) &&
                            a1.belongsToFragment(aprima) &&
                            a2.belongsToFragment(bprima)) {
                        membership[index] = true;
                        membership[index + 1] = true;
                        membership[index + 1 + K] = true;
                        membership[index + 2 + K] = true;
                    }
                }
            } else if (a1.belongsToFragment(a) &&
                    a2.belongsToFragment(b)) {
                membership[index] = true;
                membership[index + 1] = true;
            }
        }
    }
}
