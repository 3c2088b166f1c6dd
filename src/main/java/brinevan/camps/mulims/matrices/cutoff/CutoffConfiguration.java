/*
 * Holds the filter settings applied to molecules: an atom-or-group flag fixed at construction, and
 * optional lists of cutoff values for each measure. Each setter stores its list and also appends a
 * CutoffType to one shared list, so getCutoffTypes shows which setters were called and in what
 * order. The topological and geometric setters take flags for 2, 3 and 4 distances and add each
 * flagged type at most once. The other setters append without checking, so calling one twice
 * records its type twice. Value lists that were never set stay null.
 */
package brinevan.camps.mulims.matrices.cutoff;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the configurations to apply to the molecules. It
 * includes the applicability type (atom or group based); if it should use an
 * exclusion volume metric (its value) and if it should use the dihedral angle
 * metric (its values); if it should truncate the values according a threshold
 * (it's values), and the distance intervals to match (one for each type of
 * distance: 2 3 4).
 *
 */
public class CutoffConfiguration {

    /**
     * Set only by the constructor and cannot change afterwards.
     */
    private final boolean isAtomBased;
    /**
     * The list itself is final but mutable, and getCutoffTypes returns this same instance, so a
     * caller that edits it changes this configuration's record of active cutoffs.
     */
    private final List<CutoffType> cutoffTypes;
    //Filter Distance structures
    private List<CutoffValue> volumeValues;
    private List<CutoffValue> dihedralAngleValues;
    private List<CutoffValue> quadrilateralPerimeterValues;
    private List<CutoffValue> areaValues;
    private List<CutoffValue> bondAngleValues;
    private List<CutoffValue> trianglePerimeterValues;
    private List<CutoffValue> topologicalValues;
    private List<CutoffValue> geometricValues;
    /**
     * A single field serves every truncation type; whichever type setTruncationValues is given,
     * the list lands here.
     */
    private List<CutoffValue> truncationValues;

    /**
     * Starts with no active cutoff types; every value list stays null until its setter runs.
     */
    public CutoffConfiguration(boolean isAtomBased) {
        this.isAtomBased = isAtomBased;
        this.cutoffTypes = new ArrayList<>();
    }

    public boolean isIsAtomBased() {
        return isAtomBased;
    }

    public List<CutoffType> getCutoffTypes() {
        return cutoffTypes;
    }

    public List<CutoffValue> getVolumeValues() {
        return volumeValues;
    }

    public void setVolumeValues(List<CutoffValue> exclusionVolumeValues) {
        this.volumeValues = exclusionVolumeValues;
        // Appended with no duplicate check, so a second call adds CUTOFF_VOLUME again while
        // replacing the stored list.
        cutoffTypes.add(CutoffType.CUTOFF_VOLUME);
    }

    public List<CutoffValue> getDihedralAngleValues() {
        return dihedralAngleValues;
    }

    public void setDihedralAngleValues(List<CutoffValue> dihedralAngleValues) {
        this.dihedralAngleValues = dihedralAngleValues;
        cutoffTypes.add(CutoffType.CUTOFF_DIHEDRAL_ANGLE);
    }

    public List<CutoffValue> getQuadrilateralPerimeterValues() {
        return quadrilateralPerimeterValues;
    }

    public void setQuadrilateralPerimeterValues(List<CutoffValue> quadrilateralPerimeterValues) {
        this.quadrilateralPerimeterValues = quadrilateralPerimeterValues;
        cutoffTypes.add(CutoffType.CUTOFF_QUADRILATERAL_PERIMETER);
    }

    public List<CutoffValue> getAreaValues() {
        return areaValues;
    }

    public void setAreaValues(List<CutoffValue> areaValues) {
        this.areaValues = areaValues;
        cutoffTypes.add(CutoffType.CUTOFF_AREA);
    }

    public List<CutoffValue> getBondAngleValues() {
        return bondAngleValues;
    }

    public void setBondAngleValues(List<CutoffValue> bondAngleValues) {
        this.bondAngleValues = bondAngleValues;
        cutoffTypes.add(CutoffType.CUTOFF_BOND_ANGLE);
    }

    public List<CutoffValue> getTrianglePerimeterValues() {
        return trianglePerimeterValues;
    }

    public void setTrianglePerimeterValues(List<CutoffValue> trianglePerimeterValues) {
        this.trianglePerimeterValues = trianglePerimeterValues;
        cutoffTypes.add(CutoffType.CUTOFF_TRIANGLE_PERIMETER);
    }

    public List<CutoffValue> getTopologicalValues() {
        return topologicalValues;
    }

    /**
     * If all three flags are false, nothing happens: the list is not stored and no type is added.
     * For example, duplex=true and quaternary=true store the list and add the 2-distance and
     * 4-distance types if they are absent.
     */
    public void setTopologicalValues(List<CutoffValue> topologicalValues, boolean duplex, boolean ternary, boolean quaternary) {
        if (duplex || ternary || quaternary) {
            this.topologicalValues = topologicalValues;
            // The contains check matters because the geometric setters add the same distance
            // types. Calling this with duplex, then setGeometricValues with duplex, leaves a
            // single CUTOFF_2_DISTANCE.
            if (duplex && !cutoffTypes.contains(CutoffType.CUTOFF_2_DISTANCE)) {
                cutoffTypes.add(CutoffType.CUTOFF_2_DISTANCE);
            }
            if (ternary && !cutoffTypes.contains(CutoffType.CUTOFF_3_DISTANCE)) {
                cutoffTypes.add(CutoffType.CUTOFF_3_DISTANCE);
            }
            if (quaternary && !cutoffTypes.contains(CutoffType.CUTOFF_4_DISTANCE)) {
                cutoffTypes.add(CutoffType.CUTOFF_4_DISTANCE);
            }
        }
    }

    public List<CutoffValue> getGeometricValues() {
        return geometricValues;
    }

    /**
     * Mirrors the topological setter and shares its distance types; only the stored list differs.
     */
    public void setGeometricValues(List<CutoffValue> geometricValues, boolean duplex, boolean ternary, boolean quaternary) {
        if (duplex || ternary || quaternary) {
            this.geometricValues = geometricValues;
            if (duplex && !cutoffTypes.contains(CutoffType.CUTOFF_2_DISTANCE)) {
                cutoffTypes.add(CutoffType.CUTOFF_2_DISTANCE);
            }
            if (ternary && !cutoffTypes.contains(CutoffType.CUTOFF_3_DISTANCE)) {
                cutoffTypes.add(CutoffType.CUTOFF_3_DISTANCE);
            }
            if (quaternary && !cutoffTypes.contains(CutoffType.CUTOFF_4_DISTANCE)) {
                cutoffTypes.add(CutoffType.CUTOFF_4_DISTANCE);
            }
        }
    }

    /**
     * Behaves like the four-argument overload with quaternary false, so it never adds
     * CUTOFF_4_DISTANCE.
     */
    public void setGeometricValues(List<CutoffValue> geometricValues, boolean duplex, boolean ternary) {
        if (duplex || ternary) {
            this.geometricValues = geometricValues;
            if (duplex && !cutoffTypes.contains(CutoffType.CUTOFF_2_DISTANCE)) {
                cutoffTypes.add(CutoffType.CUTOFF_2_DISTANCE);
            }
            if (ternary && !cutoffTypes.contains(CutoffType.CUTOFF_3_DISTANCE)) {
                cutoffTypes.add(CutoffType.CUTOFF_3_DISTANCE);
            }
        }
    }
    
    /**
     * Behaves like the four-argument topological setter with quaternary false.
     */
    public void setTopologicalValues(List<CutoffValue> topologicalValues, boolean duplex, boolean ternary) {
        if (duplex || ternary) {
            this.topologicalValues = topologicalValues;
            if (duplex && !cutoffTypes.contains(CutoffType.CUTOFF_2_DISTANCE)) {
                cutoffTypes.add(CutoffType.CUTOFF_2_DISTANCE);
            }
            if (ternary && !cutoffTypes.contains(CutoffType.CUTOFF_3_DISTANCE)) {
                cutoffTypes.add(CutoffType.CUTOFF_3_DISTANCE);
            }
        }
    }
    
    public List<CutoffValue> getTruncationValues() {
        return truncationValues;
    }

    /**
     * The type comes from the caller unchecked and is appended even if already present. A second
     * call overwrites the list but leaves both types recorded.
     */
    public void setTruncationValues(CutoffType type, List<CutoffValue> truncationValues) {
        this.truncationValues = truncationValues;
        cutoffTypes.add(type);
    }
}
