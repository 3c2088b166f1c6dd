/*
 * Scores a triple of atoms by averaging a proportionality-corrected value over its three atom
 * pairs, handing each pair to a ProportionalityCorrectedMetric. Only three atoms are accepted, and
 * the total shortcut is tried before any pair is scored.
 */
package brinevan.camps.mulims.metrics.triples;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricNuples;
import brinevan.camps.mulims.metrics.MetricTool;
import brinevan.camps.mulims.metrics.duplex.ProportionalityCorrectedMetric;

public class ProportionalityCorrectedRuleMetric extends MetricNuples {

    public ProportionalityCorrectedRuleMetric(boolean total, MetricConfiguration config) {
        super(total, config, null);

    }

    @Override
    public String getSymbol() {
        return this.symbol;
    }

    @Override
    public double matrixValue(IAtom[] atoms) {
        if (atoms.length != 3)
            return  Double.NaN;

        double resp;
        if (total && (resp = MetricTool.reduceAtomsAndComputeOn(this.distanceMetric, atoms,null)) != -1)
            return resp;

        // A fresh helper is built on every call, and it is given null rather than
        // this.distanceMetric.
        ProportionalityCorrectedMetric pc = new ProportionalityCorrectedMetric( null);

        // The pairs are (0,1), (1,2) and (0,2); pair values 0.3, 0.6 and 0.9 average to 0.6.
        return (pc.matrixValue(new IAtom[]{atoms[0],atoms[1]}) + pc.matrixValue(new IAtom[]{atoms[1],atoms[2]}) + pc.matrixValue(new IAtom[]{atoms[0],atoms[2]}) )/3.0d ;
    }
    @Override
    public String toString() {
        return "PC-Rule" + (total ? " total" : "");
    }
}
