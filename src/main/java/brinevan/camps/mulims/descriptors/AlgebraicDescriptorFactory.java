/*
 * Expands a descriptor configuration into the full list of algebraic descriptor objects. For each
 * algebraic form, generateCombinations builds the amino-acid property tuples that form uses. Each
 * tuple is then crossed with every matrix type, once as a total descriptor with no local type
 * (when isTotal is set) and once per local-type array. newDescriptor picks the two-property or
 * three-property descriptor class from the form's position in its enum. The property list passed
 * in is sorted in place, so the caller's list ends up reordered.
 */
package brinevan.camps.mulims.descriptors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brinevan.camps.mulims.local.LocalType;
import brinevan.camps.mulims.matrices.MatrixType;
import brinevan.camps.mulims.properties.AminoAcidProperty;

public class AlgebraicDescriptorFactory {

    /**
     * Forwards the reader's settings unchanged to the main overload below.
     */
    public static List<AlgebraicDescriptor> getAlgebraicDescriptors(AlgebraicDescriptorReader adr) {
        return getAlgebraicDescriptors(adr.isTotal(), adr.getAlgebraicForms(), adr.getMatrices(),
                adr.getAminoaAcidProperties(), adr.getLocals(), adr.getMulimsType());
    }

    /**
     * Builds forms × tuples × matrices × ((isTotal ? 1 : 0) + locals.size()) descriptors. For
     * example, with 2 matrices, 3 local arrays and isTotal true, each tuple yields 2 + 6 = 8
     * descriptors.
     */
    public static List<AlgebraicDescriptor> getAlgebraicDescriptors(boolean isTotal, List<AlgebraicDescriptorType> aForms, List<MatrixType> matrices,
            List<AminoAcidProperty> aminoAcidProperties, List<LocalType[]> locals, MuLiMsType mulimsValue) {
        List<AlgebraicDescriptor> instances = new ArrayList<>();
        for (AlgebraicDescriptorType form : aForms) {
            List<Object[]> combs = generateCombinations(form, aminoAcidProperties);
            for (Object[] comb : combs) {
                // A total descriptor gets a null local array, so it is created only when isTotal
                // is set, independent of the local variants below.
                if (isTotal) {
                    for (MatrixType matrix : matrices) {
                            instances.add(newDescriptor(form, matrix, comb, null, mulimsValue));
                    }
                }
                // Each local-type array gives one descriptor per matrix, added after the total
                // ones for the same tuple.
                if (!locals.isEmpty()) {
                    for (MatrixType matrix : matrices) {
                        for (LocalType[] clocal : locals) {
                            instances.add(newDescriptor(form, matrix, comb, clocal, mulimsValue));
                        }
                    }
                }
            }
        }
        return instances;
    }

    /*
     * Call the correct descriptor instance.
     */
    private static AlgebraicDescriptor newDescriptor(AlgebraicDescriptorType form, MatrixType matrix, Object[] comb, LocalType[] clocal, MuLiMsType mulimsValue) {
        // Dispatch depends on enum declaration order: every constant declared from BILINEAR to
        // QUADRATIC uses the two-property class, so reordering or inserting constants changes
        // which class is built.
        if (form.ordinal() >= AlgebraicDescriptorType.BILINEAR.ordinal() && form.ordinal() <= AlgebraicDescriptorType.QUADRATIC.ordinal()) {
            return new AlgebraicDescriptorDuples(form, matrix, comb, clocal, mulimsValue);
        } else if (form.ordinal() >= AlgebraicDescriptorType.THREELINEAR.ordinal() && form.ordinal() <= AlgebraicDescriptorType.THREELINEAR_CUBIC.ordinal()) {
            return new AlgebraicDescriptorTriples(form, matrix, comb, clocal, mulimsValue);
        }
        // A form outside both ordinal ranges yields null, and the caller adds that null to its
        // list as is.
        return null;
    }

    /*
     * Build the property combinations used by the given algebraic form.
     */
    private static List<Object[]> generateCombinations(AlgebraicDescriptorType aForm, List<AminoAcidProperty> aminoAcidProperties) {
        Object[] comb;
        // Sorting puts every tuple's properties in the list's natural order, so index order below
        // matches that order; this mutates the caller's list on each call.
        Collections.sort(aminoAcidProperties);
        List<Object[]> combs = new ArrayList<>();
        /*
         * Generate combinations of amino properties
         */
        if (aForm.equals(AlgebraicDescriptorType.LINEAR)) {
            // LINEAR pairs the unit property with each property: n tuples for n properties.
            for (int ci = 0; ci < aminoAcidProperties.size(); ci++) {
                comb = new Object[2];
                comb[0] = AminoAcidProperty.unit;
                comb[1] = aminoAcidProperties.get(ci);
                combs.add(comb);
            }
        }
        // BILINEAR takes each unordered pair of distinct properties once; for 3 properties the
        // index pairs are (0,1), (0,2) and (1,2).
        if (aForm.equals(AlgebraicDescriptorType.BILINEAR)) {
            for (int ck = 0; ck < aminoAcidProperties.size(); ck++) {
                for (int cl = 0; cl < aminoAcidProperties.size(); cl++) {
                    // Only pairs with ck < cl pass, so (1,0) is never produced alongside (0,1).
                    if (ck != cl && ck < cl) {
                        comb = new Object[2];
                        comb[0] = aminoAcidProperties.get(ck);
                        comb[1] = aminoAcidProperties.get(cl);
                        combs.add(comb);
                    }
                }
            }
        }
        // QUADRATIC pairs each property with itself: n tuples.
        if (aForm.equals(AlgebraicDescriptorType.QUADRATIC)) {
            for (int ci = 0; ci < aminoAcidProperties.size(); ci++) {
                comb = new Object[2];
                comb[0] = aminoAcidProperties.get(ci);
                comb[1] = aminoAcidProperties.get(ci);
                combs.add(comb);
            }
        }
        // THREELINEAR takes strictly increasing index triples, n choose 3 in all; 4 properties
        // give (0,1,2), (0,1,3), (0,2,3) and (1,2,3).
        if (aForm.equals(AlgebraicDescriptorType.THREELINEAR)) {
            for (int ci = 0; ci < aminoAcidProperties.size(); ci++) {
                for (int cj = ci + 1; cj < aminoAcidProperties.size(); cj++) {
                    for (int ck = cj + 1; ck < aminoAcidProperties.size(); ck++) {
                        comb = new Object[3];
                        comb[0] = aminoAcidProperties.get(ci);
                        comb[1] = aminoAcidProperties.get(cj);
                        comb[2] = aminoAcidProperties.get(ck);
                        combs.add(comb);
                    }
                }
            }
        }
        // Repeats the lower-indexed property of each pair, giving (pi, pi, pj) with i < j.
        if (aForm.equals(AlgebraicDescriptorType.THREELINEAR_QUADRATIC_BILINEAR)) {
            for (int ci = 0; ci < aminoAcidProperties.size(); ci++) {
                for (int cj = ci + 1; cj < aminoAcidProperties.size(); cj++) {
                    comb = new Object[3];
                    comb[0] = aminoAcidProperties.get(ci);
                    comb[1] = aminoAcidProperties.get(ci);
                    comb[2] = aminoAcidProperties.get(cj);
                    combs.add(comb);
                }
            }
        }
        // Each distinct pair is completed with the unit property in the third slot.
        if (aForm.equals(AlgebraicDescriptorType.THREELINEAR_BILINEAR)) {
            for (int ci = 0; ci < aminoAcidProperties.size(); ci++) {
                for (int cj = ci + 1; cj < aminoAcidProperties.size(); cj++) {
                    comb = new Object[3];
                    comb[0] = aminoAcidProperties.get(ci);
                    comb[1] = aminoAcidProperties.get(cj);
                    comb[2] = AminoAcidProperty.unit;
                    combs.add(comb);
                }
            }
        }
        // One property followed by two unit entries, one tuple per property.
        if (aForm.equals(AlgebraicDescriptorType.THREELINEAR_LINEAR)) {
            for (int ci = 0; ci < aminoAcidProperties.size(); ci++) {
                comb = new Object[3];
                comb[0] = aminoAcidProperties.get(ci);
                comb[1] = AminoAcidProperty.unit;
                comb[2] = AminoAcidProperty.unit;
                combs.add(comb);
            }
        }
        // Each property repeated three times, one tuple per property.
        if (aForm.equals(AlgebraicDescriptorType.THREELINEAR_CUBIC)) {
            for (int ci = 0; ci < aminoAcidProperties.size(); ci++) {
                comb = new Object[3];
                comb[0] = aminoAcidProperties.get(ci);
                comb[1] = aminoAcidProperties.get(ci);
                comb[2] = aminoAcidProperties.get(ci);
                combs.add(comb);
            }
        }
        // A form matching none of the branches, or an empty property list, returns an empty list,
        // so no descriptors are built for that form.
        return combs;
    }
}
