/*
 * Sums the elements of per-atom matrix slides for a protein in parallel on the fork/join
 * framework. A main task holds subtasks created through addTask, and addTask must run before the
 * main task is invoked so that the task list exists. Running the main task calls invokeAll on
 * those subtasks. Each subtask, in turn, takes every atom as the reference atom, builds a slide
 * with its own metric, and adds that slide's elements for its order into its own sumElements. A
 * static canceled flag is shared by all tasks.
 */
package brinevan.camps.mulims.workers;

import java.util.ArrayList;
import java.util.concurrent.RecursiveAction;

import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.math.Matrix;
import brinevan.camps.mulims.matrices.MatrixGeneratorTriples;
import brinevan.camps.mulims.matrices.cutoff.Cutoff;
import brinevan.camps.mulims.metrics.ILocalOperationMatrixElement;
import brinevan.camps.mulims.metrics.Metric;
import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricFactory;
import brinevan.camps.mulims.metrics.MetricNuples;

public class MutualProbabilityCalculatorTask extends RecursiveAction {
    boolean                            main, isDistanceCenter;
    /**
     * Checked only when compute starts, so a subtask already summing runs to the end.
     */
    public static boolean              canceled;
    int                                proc;
    MatrixGeneratorTriples             matrixGenerator;
    IAtomContainer                     protein;
    Metric                             metric;
    ArrayList<MutualProbabilityCalculatorTask> tasks;
    Cutoff                             cutoff;
    int                                order;
    /**
     * Grows on every call to sumMatrixElements and is never reset. The main task's value stays
     * zero, so totals are read from each subtask.
     */
    double                             sumElements;
    ILocalOperationMatrixElement localOperation;

    public MutualProbabilityCalculatorTask(boolean main, IAtomContainer protein,
                                           MatrixGeneratorTriples matrixGenerator,
                                           Metric metric, Cutoff cutoff, int order,
                                           int proc, ILocalOperationMatrixElement localOperation,
                                           boolean isDistanceCenter) {
        this.main = main;
        this.protein = protein;
        this.cutoff = cutoff;
        this.matrixGenerator = matrixGenerator;
        this.metric = metric;
        this.order = order;
        this.proc = proc;
        this.localOperation= localOperation;
        this.isDistanceCenter = isDistanceCenter;
    }

    public void sumMatrixElements() {
        // The same one-slot array is handed to the metric and then overwritten with each atom
        // index. For example, with 3 atoms the slot holds 0, then 1, then 2.
        int[] rAtoms= new int[1];
        ((MetricNuples) metric).setReferenceAtoms(rAtoms);

        int atomCount= protein.getAtomCount();
        for (int i= 0; i < atomCount; i++) {
            rAtoms[0]= i;
            /**
             * matrix slide with atom i as reference atom
             */
            Matrix ithSlide= new Matrix(metric.calculateMatrix(protein, cutoff, localOperation, isDistanceCenter,
                    matrixGenerator.getMatrix().matrix));
            // The generator's current matrix is passed to the metric as input, and the slide's
            // elements are counted for this task's order.
            sumElements+= matrixGenerator.addMatrixElements(ithSlide, order);
        }
    }

    public double getSumElements() {
        return sumElements;
    }

    public void addTask(int order, int proc, MatrixGeneratorTriples matrixGenerator, Cutoff cutoff) {
        if (tasks == null) 
        	tasks= new ArrayList<>();
 
        // Each subtask gets a metric rebuilt from this configuration, because sumMatrixElements
        // sets reference atoms on its metric and a shared instance would mix the subtasks' atom
        // indices. The cast fails unless the metric is a MetricNuples.
        MetricNuples mnuples= (MetricNuples) metric;
        /**
         * create a new configuration for the metric
         */
        MetricConfiguration config= new MetricConfiguration(mnuples.getMetricType(),
                              mnuples.getSymbol(), mnuples.getParams(), mnuples.isShowParameter(),mnuples.isTotal());
        /**
         * copy the distance metric configuration, if any
         */
        Metric distanceMetric= mnuples.getDistanceMetric();
        if (distanceMetric != null) {
            // Unlike the main configuration, this one is built without the total flag.
            MetricConfiguration distanceMetricConfig= new MetricConfiguration(distanceMetric.getMetricType(),
                    distanceMetric.getSymbol(), distanceMetric.getParams(), distanceMetric.isShowParameter());
            config.setDistanceMetric(distanceMetricConfig);
        }   
        /**
         * build an independent copy of the metric for the subtask
         */
        MetricNuples mnuplesClone= (MetricNuples) MetricFactory.getMetric(config);
        /**
         * create the subtask
         */
        MutualProbabilityCalculatorTask task= new MutualProbabilityCalculatorTask(false, protein, matrixGenerator,
                mnuplesClone, cutoff, order, proc, localOperation, isDistanceCenter);
        tasks.add(task);
    }

    public ArrayList<MutualProbabilityCalculatorTask> getTasks() {
        return tasks;
    }

    /**
     * The main task runs all subtasks; a subtask sums its matrix elements
     */
    @Override
    protected void compute() {
        if (canceled) {
            return;
        }
        if (!main) {
            sumMatrixElements();
        } 
        else {
            // Blocks until every subtask has finished or thrown.
            invokeAll(tasks);
        }
    }
    
}
