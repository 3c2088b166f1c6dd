/*
 * Builds a contact matrix whose entries come from matrixValue returning 1 for every pair, so any
 * variation comes from the cutoff and the base class calculation. The cutoff is created from the
 * first configuration parameter and bound to the molecule at the start of calculateMatrix. It
 * replaces whatever cutoff the caller passes, and distance centring is always switched off. The
 * symbol carries the cutoff's text, so matrices built with different cutoffs get different
 * symbols.
 */
package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.matrices.cutoff.Cutoff;
import brinevan.camps.mulims.matrices.cutoff.CutoffConfiguration;
import brinevan.camps.mulims.matrices.cutoff.CutoffFactory;
import brinevan.camps.mulims.metrics.ILocalOperationMatrixElement;
import brinevan.camps.mulims.metrics.MetricConfigurationContactMatrix;
import brinevan.camps.mulims.metrics.MetricDuplex;

public class MetricContactDuplex extends MetricDuplex {

    private final Cutoff cutoff;

    public MetricContactDuplex(MetricConfigurationContactMatrix config) {
        super(config);
        // The first parameter must be a CutoffConfiguration; the cast fails at construction for
        // any other type.
        this.cutoff = CutoffFactory.getCutoff((CutoffConfiguration) config.getMetricParameter()[0]);
    }

    @Override
    public double[][] calculateMatrix(IAtomContainer container, Cutoff cutoff, ILocalOperationMatrixElement localOperation, boolean isDistanceCenter, double[][] adjacencyMatrix) {
        // The cutoff is bound to this container before delegating. The cutoff argument and
        // isDistanceCenter are both overridden: the class's own cutoff and false are passed
        // instead.
        this.cutoff.setMolecule(container);
        return super.calculateMatrix(container, this.cutoff, localOperation, false, adjacencyMatrix);

    }

    @Override
    public double matrixValue(IAtom[] atoms) {
        return 1;
    }

    @Override
    public String getSymbol() {
        return super.getSymbol() + cutoff.toString();
    }

    @Override
    public String toString() {
        return "ContactDuplex";
    }

}
