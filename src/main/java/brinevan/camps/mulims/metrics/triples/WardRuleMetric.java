/*
 * Builds each centroid as a temporary PDBAtom so that MetricTool.distanceBetweenAtoms, which takes
 * atoms, can measure from it; the first element of each returned array is used as that distance.
 * Only triples are accepted, and other counts give NaN. With total set, the metric passes itself
 * to the reduce call and returns that result unless it is -1. Atom order matters, since only the
 * first two atoms form the subtracted pair.
 */
package brinevan.camps.mulims.metrics.triples;

import javax.vecmath.Point3d;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.protein.data.PDBAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricNuples;
import brinevan.camps.mulims.metrics.MetricTool;

/**
 * Ward distance: squared distances of the three atoms to their centroid, minus the squared
 * distances of the first two atoms to their own centroid.
 */
public class WardRuleMetric extends MetricNuples {
    public WardRuleMetric(boolean total, MetricConfiguration config) {
        super(total, config, null);

    }

    @Override
    public double matrixValue(IAtom[] atoms) {
        if (atoms.length != 3)
            return  Double.NaN;

        double resp;
        if (total && (resp = MetricTool.reduceAtomsAndComputeOn(this.distanceMetric, atoms,this)) != -1)
            return resp;

        // These reads use getPoint3d, so every atom must carry 3D coordinates.
        double xCentroid = (atoms[0].getPoint3d().x + atoms[1].getPoint3d().x + atoms[2].getPoint3d().x)/3d;
        double yCentroid = (atoms[0].getPoint3d().y + atoms[1].getPoint3d().y + atoms[2].getPoint3d().y)/3d;
        double zCentroid = (atoms[0].getPoint3d().z + atoms[1].getPoint3d().z + atoms[2].getPoint3d().z)/3d;

        IAtom meanCentroid = new PDBAtom("C", new Point3d(xCentroid,yCentroid,zCentroid));

        double dist0Square = Math.pow(MetricTool.distanceBetweenAtoms(this.distanceMetric, new IAtom[]{atoms[0],meanCentroid})[0], 2);
        double dist1Square = Math.pow(MetricTool.distanceBetweenAtoms(this.distanceMetric, new IAtom[]{atoms[1],meanCentroid})[0], 2);
        double dist2Square = Math.pow(MetricTool.distanceBetweenAtoms(this.distanceMetric, new IAtom[]{atoms[2],meanCentroid})[0], 2);

        // The centroid variables are reused for the midpoint of the first two atoms, so the three
        // squared distances to the full centroid must be taken before this point.
        xCentroid = (atoms[0].getPoint3d().x + atoms[1].getPoint3d().x)/2d;
        yCentroid = (atoms[0].getPoint3d().y + atoms[1].getPoint3d().y)/2d;
        zCentroid = (atoms[0].getPoint3d().z + atoms[1].getPoint3d().z)/2d;

        meanCentroid = new PDBAtom("C", new Point3d(xCentroid,yCentroid,zCentroid));

        double pairDist0Square = Math.pow(MetricTool.distanceBetweenAtoms(this.distanceMetric, new IAtom[]{atoms[0],meanCentroid})[0], 2);
        double pairDist1Square = Math.pow(MetricTool.distanceBetweenAtoms(this.distanceMetric, new IAtom[]{atoms[1],meanCentroid})[0], 2);

        return dist0Square + dist1Square + dist2Square - pairDist0Square - pairDist1Square  ;
    }
    @Override
    public String toString() {
        return "Ward-Rule" + (total ? " total" : "");
    }
}
