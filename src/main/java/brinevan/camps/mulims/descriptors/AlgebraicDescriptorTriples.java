/*
 * Computes three-property algebraic descriptors for a molecule over a range of orders, running the
 * work in parallel batches on a fork/join pool. The no-range calculateDescriptor parses the order
 * setting and delegates to the range overload. For the mutual-probability matrix, the range
 * overload first computes one scaling sum per order, batching orders across workers. It then feeds
 * atoms in batches of up to the template's global-matrix count to a single root
 * SlideCalculatorTask, accumulating each batch's vectors. Each task gets its own matrix generator
 * and cutoff copy, and both task classes share a static canceled flag that is reset before a run
 * and set on failure.
 */
package brinevan.camps.mulims.descriptors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ForkJoinPool;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.math.Vector;

import brinevan.camps.mulims.local.LocalType;
import brinevan.camps.mulims.matrices.LocalOperationMatrix;
import brinevan.camps.mulims.matrices.MatrixGeneratorTriples;
import brinevan.camps.mulims.matrices.MatrixType;
import brinevan.camps.mulims.matrices.cutoff.Cutoff;
import brinevan.camps.mulims.matrices.cutoff.CutoffFactory;
import brinevan.camps.mulims.workers.MutualProbabilityCalculatorTask;
import brinevan.camps.mulims.workers.SlideCalculatorTask;

public class AlgebraicDescriptorTriples extends NuplesDescriptor
{

    public AlgebraicDescriptorTriples(AlgebraicDescriptorType formR, MatrixType matrixR, Object[] comb, LocalType[] localType, MuLiMsType mulimsValue) {
        super(formR, matrixR, comb, localType, mulimsValue);
        // The generator built here acts as a template; each worker task below is initialized from
        // one of its global-matrix slots.
        if (matrixR != null) {
            matrixContainer = new MatrixGeneratorTriples(localType, matrixR, Nuples.Triples);
        }
    }

    @Override
    protected final void calculateDescriptor(IAtomContainer container) {
        int minOrder, maxOrder;
        // The order setting is either one number, such as "3", which computes orders 3 to 3, or
        // "min,max", such as "2,5", which computes orders 2 through 5. A non-numeric part throws
        // NumberFormatException.
        boolean isInterval = orderRange.contains(",");
        if (!isInterval) {
            int order = Integer.parseInt(orderRange);
            calculateDescriptor(container, order, order);
        } else {
            String orderInterval[] = orderRange.split(",");
            minOrder = Integer.parseInt(orderInterval[0]);
            maxOrder = Integer.parseInt(orderInterval[1]);
            calculateDescriptor(container, minOrder, maxOrder);
        }
        // The report writer is closed only after the range overload has written every order, so
        // this must stay after that call.
        if (isShowReport) {
            try {
                bufferWriter.close();
            } catch (IOException ex) {
                Logger.getLogger(AlgebraicDescriptorDuples.class.getName()).log(Level.SEVERE, null, ex);
                System.out.println(ex.toString());
            }
        }
    }

    public void calculateDescriptor(IAtomContainer container, int minOrder, int maxOrder) {
        /*
         * Crea el objeto calculador de descriptor
         */
        int processorsCount = ((MatrixGeneratorTriples) matrixContainer).getGlobalMatrices().length;
        // The global-matrix count doubles as the batch size: for 10 atoms and 4 global matrices,
        // batches hold 4, 4 and 2 atoms.
        double[] sumOrders = null;
        // Scaling sums exist only for the mutual-probability matrix; for other matrix types the
        // task receives null.
        if (matrixType == MatrixType.MUTUAL_PROBABILITY) {
            sumOrders = calculateMutualProbabilityScalingFactors(container, minOrder, maxOrder, processorsCount);
        }

        SlideCalculatorTask task = new SlideCalculatorTask(
                -1,
                container,
                (MatrixGeneratorTriples) matrixContainer,
                cutoff,
                metric,
                minOrder,
                maxOrder,
                propertyVectorX,
                propertyVectorY,
                propertyVectorZ,
                -1);
        // The flag is static and shared by every slide task, so it is cleared before this run
        // starts.
        SlideCalculatorTask.canceled = false;
        task.setSumOrders(sumOrders);


        ForkJoinPool pool = new ForkJoinPool();

        int iAtom = 0, i;

        int atomCount = container.getAtomCount();
        while (iAtom < atomCount) {
            i = 0;
            // Iterar sobre todos los átomos
            while (i < processorsCount && iAtom < atomCount) {
                // Each atom in a batch gets a fresh generator copied from template slot i and a
                // fresh cutoff, so concurrent subtasks share neither.
                MatrixGeneratorTriples currentMatrixContainer = new MatrixGeneratorTriples(localType, matrixType, Nuples.Triples);
                currentMatrixContainer.initialize(i, (MatrixGeneratorTriples) matrixContainer);
                currentMatrixContainer.setContainer(container);
                Cutoff currentCutoff = cutoffConfig != null ? CutoffFactory.getCutoff(cutoffConfig) : null;

                if (currentCutoff != null) {
                    currentCutoff.setMolecule(container);
                }
                // iAtom corresponde al índice del átomo, i corresponde a la etiqueta 
                task.addTask(iAtom++, i++, currentMatrixContainer, currentCutoff);
            }
            /*
             * Ejecuta los hilos de calculo.
             */
            try {
                // A fork/join task must be reinitialized before it can be invoked again, because
                // the same root task runs once per batch.
                task.reinitialize();
                pool.invoke(task);
            } catch (Throwable ex) {
                // On failure the shared flag stops other subtasks, and the method returns without
                // adding anything to arrayResult.
                ex.printStackTrace();
                SlideCalculatorTask.canceled = true;
                pool.shutdownNow();
                pool = null;
                return;
            }
            /*
             * Une los array alocados como matriz en un solo vector.
             */
            task.sumVectors();
            // Batch results are folded into the running vectors first, then the subtasks are
            // cleared so the next batch starts empty.
            task.removeTasks();
        }

        pool.shutdownNow();

        /*
         * Recoger los resultados de cada orden
         */
        i = 0;
        // Result index i counts from 0 while kthOrder runs from minOrder, so getLovi(0) holds
        // minOrder's vector.
        for (int kthOrder = minOrder; kthOrder <= maxOrder; kthOrder++, i++) {
            lovisArray = task.getLovi(i);

            if (isShowReport) {
                try {
                    bufferWriter.write("LOVIS Vector order " + kthOrder + breakLine);
                    printVector(new Vector(lovisArray), container, bufferWriter);
                    bufferWriter.flush();
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                }
            }
            // One array per order is appended in ascending order; lovisArray is left holding the
            // last order's vector.
            arrayResult.add(lovisArray);
        }
    }

    /**
     * Returns the sum of all matrix elements for each order, consumed by the slide task as scaling
     * factors. Here the batches are orders, not atoms.
     */
    private double[] calculateMutualProbabilityScalingFactors(IAtomContainer container, int minOrder, int maxOrder, int processorCount) {
        ForkJoinPool pool = new ForkJoinPool();

        // calcula el valor de escalamiento para la matriz de probabilidades mutuas
        int orderIndex = 0, i;
        // Entry k receives the sum for order minOrder + k, filled across batches through
        // orderIndex.
        double sumElements[] = new double[DescriptorTool.getIntervalLength(minOrder, maxOrder)];
        MutualProbabilityCalculatorTask.canceled = false;

        // Crear un objeto que calcule la suma de todos los elementos de una matriz.
        MutualProbabilityCalculatorTask matrixTask = new MutualProbabilityCalculatorTask(true, container, 
                (MatrixGeneratorTriples)matrixContainer, metric, cutoff, -1, -1, 
                localType != null? new LocalOperationMatrix(localType, container): null, isDistanceCenter);
        // Iterar sobre todos los órdenes para calcular las matrices de probabilidades mutuas	        
        for (int order = minOrder; order <= maxOrder;) {
            // For orders 1 to 5 with 2 workers, batches hold orders {1,2}, {3,4} and {5}.
            i = 0;
            // Crear las tareas necesarias
            while (i < processorCount && order <= maxOrder) {
                // Each order's task gets its own generator from template slot i and its own cutoff
                // instance.
                MatrixGeneratorTriples currentMatrixContainer = new MatrixGeneratorTriples(localType, matrixType, Nuples.Triples);
                currentMatrixContainer.initialize(i, (MatrixGeneratorTriples) matrixContainer);

                Cutoff currentCutoff = cutoffConfig != null ? CutoffFactory.getCutoff(cutoffConfig) : null;

                if (currentCutoff != null) {
                    currentCutoff.setMolecule(container);
                }
                // order corresponde al orden de la matriz, i corresponde a la etiqueta 
                matrixTask.addTask(order++, i++, currentMatrixContainer, currentCutoff);
            }

            // Ejecutar las tareas
            try {
                matrixTask.reinitialize();
                pool.invoke(matrixTask);
            } catch (Throwable ex) {
                ex.printStackTrace();
                MutualProbabilityCalculatorTask.canceled = true;
                pool.shutdownNow();
                pool = null;
                // Unlike the slide computation, a failure here propagates to the caller as an
                // unchecked exception instead of returning quietly.
                throw new RuntimeException(ex);
            }

            // Obtener todas las tareas
            ArrayList<MutualProbabilityCalculatorTask> tasks = matrixTask.getTasks();

            // Para todas las tareas obtenidas
            for (MutualProbabilityCalculatorTask task : tasks) {
                // Relies on getTasks listing tasks in the order they were added, so each sum lands
                // at its order's index.
                sumElements[orderIndex++] = task.getSumElements();
            }
            // The task list is cleared after its sums are read, before the next batch of orders is
            // added.
            tasks.clear();
        }
        // Libera la memoria que utilizaba el pool de hilos
        pool.shutdownNow();
        pool = null;
        return sumElements;

    }
}
