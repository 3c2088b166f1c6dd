/*
 * Combines two atom positions. The centred cross product, averaged over the three coordinates with
 * each point centred on its own mean, is divided by the product of each point's mean squared
 * coordinate. The product of the two means is then subtracted.
 */
package brinevan.camps.mulims.metrics.duplex;

import org.openscience.cdk.interfaces.IAtom;

import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricDuplex;

public class ProportionalityCorrectedMetric extends MetricDuplex {

    public ProportionalityCorrectedMetric(MetricConfiguration config) {
        super(config);

    }

    public double matrixValue(IAtom[] atoms) {
        double meanX = (atoms[0].getPoint3d().x + atoms[0].getPoint3d().y + atoms[0].getPoint3d().z) / 3.0;
        double meanY = (atoms[1].getPoint3d().x + atoms[1].getPoint3d().y + atoms[1].getPoint3d().z) / 3.0;
        double num = (((atoms[0].getPoint3d().x - meanX) * (atoms[1].getPoint3d().x - meanY)) + ((atoms[0].getPoint3d().y - meanX) * (atoms[1].getPoint3d().y - meanY)) + ((atoms[0].getPoint3d().z - meanX) * (atoms[1].getPoint3d().z - meanY))) / 3.0;
        double TX = (Math.pow(atoms[0].getPoint3d().x, 2) + Math.pow(atoms[0].getPoint3d().y, 2) + Math.pow(atoms[0].getPoint3d().z, 2)) / 3.0;
        double TY = (Math.pow(atoms[1].getPoint3d().x, 2) + Math.pow(atoms[1].getPoint3d().y, 2) + Math.pow(atoms[1].getPoint3d().z, 2)) / 3.0;
        // Division binds before subtraction, so the result is num/(TX·TY) minus meanX·meanY. For
        // example, (1,1,1) with itself gives num = 0, TX = TY = 1 and means of 1, so the result is
        // −1.
        return num / (TX * TY) - meanX * meanY;
    }

    @Override
    public String toString() {
        return "Proportionality-Corrected";
    }

}
