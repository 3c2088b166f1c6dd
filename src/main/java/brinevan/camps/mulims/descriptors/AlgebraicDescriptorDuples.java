/*
 * Implements the pairwise form of the descriptor. For each order in orderRange it takes the k-th
 * matrix from a MatrixGeneratorDuples and gives half of each off-diagonal entry to each atom of
 * the pair. Dotting property vector X with those weighted Y values gives one value per atom, and
 * each order's per-atom array is appended to the result in ascending order.
 */
package brinevan.camps.mulims.descriptors;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.math.Vector;

import brinevan.camps.mulims.local.LocalType;
import brinevan.camps.mulims.math.Matrix;
import brinevan.camps.mulims.matrices.MatrixGeneratorDuples;
import brinevan.camps.mulims.matrices.MatrixType;

public class AlgebraicDescriptorDuples extends AlgebraicDescriptor
{

    public AlgebraicDescriptorDuples(AlgebraicDescriptorType formR, MatrixType matrixR, Object[] comb,
            LocalType[] localType, MuLiMsType mulimsValue)
    {
        super(formR, matrixR, comb, localType, mulimsValue);
        if (matrixR != null)
        {
            // Without a matrix type no generator is created, so initialize and calculate would
            // fail on this instance.
            this.matrixContainer = new MatrixGeneratorDuples(localType, matrixR, Nuples.Duples);
        }
    }

    /**
     *
     * @param atomContainer
     */
    @Override
    protected void calculateDescriptor(IAtomContainer atomContainer)
    {
        // One pass per order, from min to max inclusive; this matches the naming order in
        // getDescriptorNames.
        boolean isInterval = orderRange.contains(",");
        if (!isInterval)/* Para un solo valor de Order*/
        {
            calculateDescriptor(atomContainer, Integer.parseInt(orderRange));
        } else
        {
            int minOrder = Integer.parseInt(orderRange.split(",")[0]);
            int maxOrder = Integer.parseInt(orderRange.split(",")[1]);
            for (int i = minOrder; i <= maxOrder; i++)
            {
                calculateDescriptor(atomContainer, i);
            }
        }
        // Closes the report after all orders are written.
        if (isShowReport)
        {
            try
            {
                this.bufferWriter.close();
            } catch (IOException ex)
            {
                Logger.getLogger(AlgebraicDescriptorDuples.class.getName()).log(Level.SEVERE, null, ex);
                System.out.println(ex.toString());
            }
        }
    }

    /**
     * Calcula el descriptor para un valor de kth order
     *
     * @param atomContainer
     * @param kthOrder
     */
    public void calculateDescriptor(IAtomContainer atomContainer, int kthOrder)
    {
        int atomCount = atomContainer.getAtomCount();
        // A new array per order, so each array added to the result stays separate.
        lovisArray = new double[atomCount];

        Matrix kthMatrix = ((MatrixGeneratorDuples) matrixContainer).getMatrix(metric, matrixType, kthOrder);

        if (isShowReport)
        {
            try
            {
                this.bufferWriter.write("Matrix order " + kthOrder + breakLine);
                this.printMatrix(kthMatrix, atomContainer, bufferWriter);
            } catch (IOException ex)
            {
                Logger.getLogger(AlgebraicDescriptorDuples.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        //realiza el calculo dado una metrica
        for (int iAtom = 0; iAtom < atomCount; iAtom++)
        {
            // Two atoms, matrix [[a,b],[c,d]], Y=(y0,y1): at iAtom 0 the weights become (a·y0 +
            // b·y1/2, c·y0/2), and the value for atom 0 is x0 times the first plus x1 times the
            // second.
            double[] weightedY = new double[atomCount];
            for (int col = 0; col < atomCount; col++)
            {
                if (iAtom == col)//si el atomo es solo
                {
                    weightedY[iAtom] += kthMatrix.matrix[iAtom][col] * propertyVectorY.getElementAt(col);
                } else//si el atomo tiene un duple
                {
                    weightedY[iAtom] += (kthMatrix.matrix[iAtom][col] / 2.0) * propertyVectorY.getElementAt(col);
                    weightedY[col] += (kthMatrix.matrix[col][iAtom] / 2.0) * propertyVectorY.getElementAt(iAtom);
                }
            }
            this.lovisArray[iAtom] = propertyVectorX.dot(new Vector(weightedY));
        }

        // Report errors are printed, not thrown, so the values are still stored.
        if (this.isShowReport)//muestra los resultados.
        {
            try
            {
                this.bufferWriter.write("LOVIS Vector order " + kthOrder + breakLine);
                this.printVector(new Vector(lovisArray), atomContainer, bufferWriter);
                this.bufferWriter.flush();
            } catch (Exception ex)
            {
                System.out.println(ex.toString());
            }
        }
        //guarda los valores en el DescriptorValue
        arrayResult.add(lovisArray);

    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // A shallow copy, as in the base class.
        return super.clone();
    }

}
