package brinevan.camps.mulims.properties;

import org.openscience.cdk.math.Vector;

/**
 * Values of an amino-acid property, one per atom of a protein.
 */
public class PropertyVector extends Vector {

    public PropertyVector(double[] values) {
        super(values);
    }

    public double getElementAt(int i) {
        return vector[i];
    }

    /**
     * Releases the vector. The array is final in {@link Vector}, so there is nothing to release.
     */
    public void destroy() {
    }
}
