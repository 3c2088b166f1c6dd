/*
 * Marks runs of three consecutive atoms matching a1, a2 and a3 in order. With K above zero, a
 * second matching run must start K positions after the first run's last atom, and all six atoms
 * are marked.
 */
package brinevan.camps.mulims.local.kmer;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.local.AminoAcid;
import brinevan.camps.mulims.local.LocalFactory;
import brinevan.camps.mulims.local.LocalType;

public class TrimerLocal extends KmerLocal {

    private final AminoAcid a3;

    public TrimerLocal(LocalType[] Kmer) {
        super(Kmer);
        // Kmer needs at least three entries, all resolving to AminoAcid.
        a3 = (AminoAcid) LocalFactory.getLocal(new LocalType[]{Kmer[2]});
    }

    @Override
    public void setMembershipVector() {
        int n = molecule.getAtomCount();
        membership = new boolean[n];
        // Stops two before the end so that index + 2 stays in range.
        for (int index = 0; index < n-2; index++) {
            IAtom a = molecule.getAtom(index);
            IAtom b = molecule.getAtom(index + 1);
            IAtom c = molecule.getAtom(index + 2);
            // Example: K = 1 and index 0 use atoms 0–2 and 3–5, so this needs n > 5. When K is
            // positive but the window does not fit, the K <= 0 guard below keeps that window from
            // being marked at all.
            if (K > 0 && index + 4 + K < n) {
                IAtom aprima = molecule.getAtom(index + 2 + K);
                IAtom bprima = molecule.getAtom(index + 3 + K);
                IAtom cprima = molecule.getAtom(index + 4 + K);

                if (a1.belongsToFragment(a) &&
                        a2.belongsToFragment(b) &&
                        a3.belongsToFragment(c) &&
                        a1.belongsToFragment(aprima) &&
                        a2.belongsToFragment(bprima) &&
                        a3.belongsToFragment(cprima)) {
                    membership[index] = true;
                    membership[index + 1] = true;
                    membership[index + 2] = true;
                    membership[index + 2 + K] = true;
                    membership[index + 3 + K] = true;
                    membership[index + 4 + K] = true;
                }
            } else if (K <= 0 && a1.belongsToFragment(a) &&
                    a2.belongsToFragment(b) &&
                    a3.belongsToFragment(c)) {
                membership[index] = true;
                membership[index + 1] = true;
                membership[index + 2] = true;
            }
        }
    }
}
