/*
 * Static helpers that choose between a graph-based and a coordinate-based view of a molecule.
 * getMatrixAccordingtoDimension returns either the topological distance matrix or a Euclidean one
 * built by a Minkowski metric with exponent 2. getRadius returns either half the atom count or the
 * largest Euclidean distance from the 3D centre to any atom.
 */
package brinevan.camps.mulims.matrices;

import org.openscience.cdk.Atom;
import org.openscience.cdk.geometry.GeometryTools;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.metrics.Metric;
import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricFactory;
import brinevan.camps.mulims.metrics.MetricType;
import brinevan.camps.mulims.tools.invariants.DimensionType;

/**
 * Contains methods to generate different geometric matrices and their statistics.
 *
 */
public class GeometricMatrix {
    
    public static double[][] getMatrixAccordingtoDimension(IAtomContainer container, DimensionType dimType){
        int n = container.getAtomCount();
        double[][] distanceMatrix = new double[n][n];
        // A Minkowski metric with exponent 2 is Euclidean distance. The metric is built even when
        // the topological branch does not use it.
        Metric metric = MetricFactory.getMetric(new MetricConfiguration(MetricType.MINKOWSKI, "", new Double[]{2.0}, false));
        return (dimType == DimensionType.TOPOLOGICAL) ?
                TopologicalMatrix.getDistanceMatrixAsDouble(container):
                metric.calculateMatrix(container, null, null,false, distanceMatrix);
    }
    
    public static double getRadius(IAtomContainer container, DimensionType dimType){
        int n = container.getAtomCount();
        if(dimType == DimensionType.TOPOLOGICAL)
            return n/2;
        if(dimType == DimensionType.GEOMETRICAL){
            Metric metric = MetricFactory.getMetric(new MetricConfiguration(MetricType.MINKOWSKI, "", new Double[]{2.0}, false));
            // A dummy carbon placed at the container's 3D centre lets the pairwise metric measure
            // the distance from the centre to each atom.
            IAtom center = new Atom("C", GeometryTools.get3DCenter(container));
            // Slot 0 is overwritten with each atom in turn, while slot 1 keeps the centre.
            IAtom[] atoms = {null, center};
            double r = 0;
            for(int i = 0; i < n; i++){
                atoms[0] = container.getAtom(i);
                r = Math.max(r, metric.matrixValue(atoms));
            }
            return r;
        }
        // Any other dimension type yields -1.
        return -1;
        
    }
    
}
