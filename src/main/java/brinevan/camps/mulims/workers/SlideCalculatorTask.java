/*
 * Computes, on a fork/join pool, one per-atom vector for each order from minOrder to maxOrder by
 * weighting products of three atom property vectors with powers of a seed matrix. A root task,
 * whose atomIndex is -1, holds child tasks created by addTask, one per seed atom, and its compute
 * only runs them all. Each child builds its seed matrix, loops over every atom pair and spreads
 * the weighted products into its own vectors through getContributions. Afterwards sumVectors on
 * the root adds the children's vectors into the root's. Call setSumOrders before addTask, addTask
 * before compute, and sumVectors after compute finishes.
 */
package brinevan.camps.mulims.workers;

import java.util.ArrayList;
import java.util.concurrent.RecursiveAction;

import org.openscience.cdk.interfaces.IAtomContainer;

import brinevan.camps.mulims.descriptors.DescriptorTool;
import brinevan.camps.mulims.math.Matrix;
import brinevan.camps.mulims.matrices.MatrixGeneratorTriples;
import brinevan.camps.mulims.matrices.MatrixType;
import brinevan.camps.mulims.matrices.cutoff.Cutoff;
import brinevan.camps.mulims.metrics.Metric;
import brinevan.camps.mulims.metrics.MetricConfiguration;
import brinevan.camps.mulims.metrics.MetricFactory;
import brinevan.camps.mulims.metrics.MetricNuples;
import brinevan.camps.mulims.properties.PropertyVector;

public class SlideCalculatorTask extends RecursiveAction{
    /**
     * Index of the seed atom; -1 marks the root task that only dispatches its children.
     */
    int atomIndex=-1;
    PropertyVector x,y,z;
    /**
     * Shared by every task; once true, any compute that has not yet started returns at once and
     * leaves its vectors unchanged.
     */
    public static boolean canceled;
    int proc;
    MatrixGeneratorTriples matrixGenerator;
    IAtomContainer protein;
    Metric metric;
    /**
     * Created on the first addTask call, so removeTasks, sumVectors and the root compute all need
     * at least one addTask first.
     */
    ArrayList<SlideCalculatorTask> tasks;
    Cutoff cutoff;
    int minOrder, maxOrder;
    /**
     * Holds one vector per order, each as long as the protein's atom count.
     */
    Lovis lovis;
    
        /**
         * Weights for splitting a contribution when two of the three atom indices coincide.
         */
        static final double TWO_THIRD = 2.0/3.0;
        static final double ONE_THIRD = 1.0/3.0;
    /**
     * Per-order divisors for MUTUAL_PROBABILITY matrices, indexed by the order's offset from
     * minOrder.
     */
    double[] sumOrders;

    public SlideCalculatorTask(int iAtom, IAtomContainer protein,
            MatrixGeneratorTriples matrixGenerator,Cutoff cutoff,
            Metric metric, int minOrder, int maxOrder,
            PropertyVector x, PropertyVector y, PropertyVector z, int proc)
    {
        this.atomIndex=iAtom;
        this.protein=protein;
        this.cutoff=cutoff;
        this.matrixGenerator=matrixGenerator;
        this.metric=metric;
        this.minOrder=minOrder;
        this.maxOrder=maxOrder;
        this.x=x;
        this.y=y;
        this.z=z;
        this.proc=proc;
        // Each task gets its own vectors, so children never write to the same arrays; compute
        // fills one per order, so this count must cover minOrder to maxOrder.
        this.lovis = new Lovis(DescriptorTool.getIntervalLength(minOrder, maxOrder), protein.getAtomCount());
    }
    
    public double[] getLovi(int i){
        // Returns the held array itself, so the caller sees later writes to it.
        return this.lovis.getLovi(i);
    }
    
    public void removeTasks(){
        tasks.clear();
    }
     
    /**
     * For every child and every order index, the root's array is replaced by a new array holding
     * the elementwise sum. For example, root [0,0] with children [1,2] and [3,0] ends as [4,2].
     * Arrays taken from the root's getLovi before this call are not the ones held afterwards.
     */
    public void sumVectors(){
        ArrayList<double[]> summaryLovis = this.lovis.lovis;
        
        int loviCount = summaryLovis.size();
        for (SlideCalculatorTask task : tasks) {
            ArrayList<double[]> taskLovis = task.lovis.lovis;
            for(int j=0;j<loviCount;j++){
                double[] ithSummaryLovi = summaryLovis.get(j);
                double[] ithTaskLovi = taskLovis.get(j);
                ithSummaryLovi = this.sumVectors(ithSummaryLovi,ithTaskLovi);
                summaryLovis.set(j, ithSummaryLovi);
            }
        }
    }
    
    /**
     * Allocates a new array rather than adding in place; v2 must be at least as long as v1.
     */
    public double[] sumVectors(double[] v1, double[] v2){
        double[] sumVector = new double[v1.length];
        for(int i=0;i<v1.length;i++){
            sumVector[i] = v1[i] + v2[i];
        }
        return sumVector;
    }
    
    public void setSumOrders(double[] sumOrders){
        this.sumOrders = sumOrders;
    }
    
   /**
     * Add the tasks to process.
     *
     * @param cutoff The AdjacencyMatrixCutoff matrix interface.
     */
    public void addTask(int iAtom, int proc, MatrixGeneratorTriples matrixGenerator, Cutoff cutoff) {
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        // The child gets a metric that MetricFactory builds from a configuration copied from this
        // task's metric, which must be a MetricNuples or the cast throws.
        MetricNuples mnuples = ((MetricNuples)this.metric);
        MetricConfiguration config = new MetricConfiguration(mnuples.getMetricType(),mnuples.getSymbol(),
          mnuples.getParams(),mnuples.isShowParameter(), mnuples.isTotal());
        Metric dm=mnuples.getDistanceMetric();
        // The nested distance metric's configuration is copied as well, only when one is present.
        if (dm!=null)
        {
          MetricConfiguration dmConfig=new MetricConfiguration(dm.getMetricType(),dm.getSymbol(),dm.getParams(),
            dm.isShowParameter());
          config.setDistanceMetric(dmConfig);
        }
        MetricNuples mnuplesClone=(MetricNuples) MetricFactory.getMetric(config);
        SlideCalculatorTask task = new SlideCalculatorTask(iAtom, protein, matrixGenerator,
                cutoff, mnuplesClone, this.minOrder, this.maxOrder, this.x, this.y,
                this.z, proc);
        // Children share the root's sumOrders array, so setSumOrders must run before the children
        // are added.
        task.setSumOrders(this.sumOrders);
        tasks.add(task);
    }

    @Override
    protected void compute() {
        // Cancellation is checked only on entry; a task already looping runs to the end.
        if(canceled){
            return;
        }
        if(this.atomIndex != -1){
           int lovisIndex=0;
           // The seed matrix is built once per atom and reused for every order.
           Matrix matrix = this.matrixGenerator.generateSeedSlideForAtom(this.protein, this.metric,
                this.atomIndex, this.cutoff);
            MatrixType matrixType=this.matrixGenerator.getMatrixType();
            int atomCount = this.protein.getAtomCount();
            double xValue = this.x.getElementAt(this.atomIndex);
            
            for(int order = this.minOrder; order <= this.maxOrder; order ++){
                double[] lovi = this.lovis.getLovi(lovisIndex);
                    
                    Matrix ssMatrix = null;
                    // Placeholder divisor, replaced only for MUTUAL_PROBABILITY.
                    double mpKthScalingFactor=-1.0;
                    if (matrixType==MatrixType.MUTUAL_PROBABILITY)
                      mpKthScalingFactor = this.sumOrders[lovisIndex];
                    // The simple stochastic matrix depends on the order, so it is built once per
                    // order rather than per element.
                    if (matrixType==MatrixType.SIMPLE_STOCHASTIC)
                      ssMatrix = this.matrixGenerator.toSSMatrix(matrix, order);            
                    for(int j = 0; j < atomCount; j++){
                        double yValue = this.y.getElementAt(j);
                        for(int l = 0; l < atomCount; l++){
                            double matrixValue=0;
                            // The last branch divides the matrix power element by
                            // mpKthScalingFactor, which is sumOrders[lovisIndex] for
                            // MUTUAL_PROBABILITY.
                            if (matrixType==MatrixType.NON_STOCHASTIC)
                                matrixValue=matrix.getElementToPower(j, l, order);
                            else
                              if (matrixType==MatrixType.SIMPLE_STOCHASTIC)
                                matrixValue=ssMatrix.matrix[j][l];
                              else
                                matrixValue=matrix.getElementToPower(j, l, order)/mpKthScalingFactor;
                            double zValue = this.z.getElementAt(l);
                            // The x value always comes from the seed atom, y from row atom j and z
                            // from column atom l.
                            lovi = getContributions(matrixValue, this.atomIndex, j, l, xValue, yValue, zValue, lovi, this.x, this.y, this.z);
                        }
                    }
                lovisIndex++;
            }
            
        }else{
            // Blocks until every child has finished; tasks must not be null here.
            invokeAll(tasks);
        }       
    }
    
    // Splits the contribution of the triple (i, j, l) among its distinct atoms.
    public static double[] getContributions(
        double value, int i, int j,
        int l, double xVal, double yVal,
        double zVal, double[] vector,
        PropertyVector x, PropertyVector y, PropertyVector z)
    {
        // Zero matrix entries add nothing, so the split is skipped for them.
        if (value != 0D)
        {
          // For example, contrib 9 with i == j != l adds 6 to vector[i] and 3 to vector[l]; with
          // i, j and l all distinct, each gets 3.
          double contrib = value * xVal * yVal * zVal;
          //all centers
          if ((i == j) && (j == l))
          {
            vector[i] += contrib;
          }else if ((i == j) && (j != l))
          {
            vector[i] += TWO_THIRD*contrib;
            vector[l] += ONE_THIRD*contrib;
          }else if ((i == l) && (l != j))
          {
            vector[i] += TWO_THIRD*contrib;
            vector[j] += ONE_THIRD*contrib;
          }else if ((j == l) && (l != i))
          {
            // The seed atom keeps one third and the repeated atom l gets two thirds.
            vector[i] += ONE_THIRD*contrib;
            vector[l] += TWO_THIRD*contrib;
          }else if ((i != j) && (j != l))
          {
            contrib = ONE_THIRD*contrib;
            vector[i] += contrib;
            vector[j] += contrib;
            vector[l] += contrib;
          }
        }
        return vector;
    }
    
    /**
     * Per-task storage of the order vectors; sumVectors reads a child's list directly.
     */
    class Lovis{
        private ArrayList<double[]> lovis;
        
        public Lovis(int totalLovis, int dim){
           this.lovis = new ArrayList<>(totalLovis);
           for (int i=0;i<totalLovis;i++){
                this.lovis.add(new double[dim]);
            }
        }
        
        public double[] getLovi(int i){
            return this.lovis.get(i);
        }
    }
}
