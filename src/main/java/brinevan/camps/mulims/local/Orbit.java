package brinevan.camps.mulims.local;

import java.util.HashMap;

import org.openscience.cdk.Atom;
import org.openscience.cdk.geometry.GeometryTools;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.metrics.Metric;
import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricFactory;
import brinevan.camps.mulims.metrics.MetricType;

/**
 * Implementation of orbit LOCAL Metrics
 */
public class Orbit
        implements ILocal
{
    // map of metric of each point of the protein to the spatial center of this protein
    protected HashMap<IAtom, Double> distanceRatio;
    // the maximun Euclidean distance from the spatial center to
    // any point of the protein instance
    protected double maximumDistance;
    // the orbit local type
    protected LocalType orbitType;

    /**
     * Creates a new Orbit local instance
     */
    public Orbit(LocalType orbitType)
    {
        this.orbitType = orbitType;
    }

    /**
     * Set a new orbit type to this local
     */
    public void setOrbitType(LocalType orbitType)
    {
        this.orbitType = orbitType;
    }

    /**
     * Set the distance ratio map for this protein instance.
     */
    public void setdistanceRatioMap(IAtomContainer protein)
    {
        distanceRatio = new HashMap<>();
        maximumDistance = 0.0;
        int n = protein.getAtomCount();
        // if we are calculating a 3d orbit...
        if (this.orbitType.toString().contains("3d"))
        {
            // ...commpute the Euclidean space deviation of each point...
            Metric metric = MetricFactory.getMetric(new MetricConfiguration(MetricType.MINKOWSKI, "", new Double[]{2.0}, false));
            // ...to the spatial molecule center
            IAtom center = new Atom("C", GeometryTools.get3DCenter(protein));
            // temporal atom to calculate the distance to the center
            IAtom[] pair = {center, null};
            // compute the distance of each atom to the center
            for (int i = 0; i < n; i++)
            {
                IAtom atom = protein.getAtom(i);
                pair[1] = atom;
                // calculate its Minkowsky distance
                double d = metric.matrixValue(pair);
                // save the distance
                distanceRatio.put(atom, d);
                //find the maximun Euclidean distance
                maximumDistance = Math.max(maximumDistance, d);
            }
            // compute the ratio to the maximium Euclidean distance
            for (int i = 0; i < n; i++)
            {
                //get the atom
                IAtom atom = protein.getAtom(i);
                //compute the ratio
                double ratio = distanceRatio.get(atom) / maximumDistance;
                //replace the distance with the ratio
                distanceRatio.put(atom, ratio);
            }
        }
        // orbit for 1D
        // it is pretty simple: save the position within the amino acid chain
        // as a ratio
        else
        {
            maximumDistance = n;
            for (int i = 0; i < n; i++)
            {
                //get the atom
                IAtom atom = protein.getAtom(i);
                //compute the ratio
                double ratio = i / maximumDistance;
                //replace the distance with the ratio
                distanceRatio.put(atom, ratio);
            }
        }
    }

    /**
     * Determine when an atom belong to the orbit it represents.
     * We do this by determining the range of ratios it belong to base on the
     * type of this local, and then determine when the corresponding ratio of
     * the atom belong to this range.
     */
    @Override
    public boolean belongsToFragment(IAtom atom)
    {
        //get the atom's ratio
        double value = distanceRatio.get(atom);

        switch (orbitType)
        {
            case core1d:
            case core3d:
                return value <= 0.25;
            case inner1d:
            case inner3d:
                return value > 0.25 && value < 0.5;
            case middle1d:
            case middle3d:
                return value >= 0.5 && value < 0.75;
            case surface1d:
            case surface3d:
                return value >= 0.75 && value <= 1;
        }
        return false;
    }
}
