/*
 * Builds concrete Metric objects from MetricConfiguration values. getMetric maps each listed
 * MetricType to one constructor: pair metrics receive only the configuration, while tuple metrics
 * also receive the configuration's total flag. Tuple metrics then get a distance metric built
 * recursively from the nested distance configuration. getMetricForCutoff wraps this with an
 * unsymbolled configuration whose distance metric is Euclidean, that is Minkowski with parameter
 * 2.0.
 */
package brinevan.camps.mulims.metrics;

import brinevan.camps.mulims.metrics.duplex.AdditivityMetric;
import brinevan.camps.mulims.metrics.duplex.AngularSeparationMetric;
import brinevan.camps.mulims.metrics.duplex.AverageEuclideanMetric;
import brinevan.camps.mulims.metrics.duplex.BhattacharyyaMetric;
import brinevan.camps.mulims.metrics.duplex.CanberraMetric;
import brinevan.camps.mulims.metrics.duplex.ChebyshevMetric;
import brinevan.camps.mulims.metrics.duplex.ChordMetric;
import brinevan.camps.mulims.metrics.duplex.ClarkMetric;
import brinevan.camps.mulims.metrics.duplex.Cosine_OchiaiMetric;
import brinevan.camps.mulims.metrics.duplex.DehmerMetric;
import brinevan.camps.mulims.metrics.duplex.DiceMetric;
import brinevan.camps.mulims.metrics.duplex.FossumMetric;
import brinevan.camps.mulims.metrics.duplex.IdentityCorrectedMetric;
import brinevan.camps.mulims.metrics.duplex.KulczynskiMetric;
import brinevan.camps.mulims.metrics.duplex.LanceWilliamsMetric;
import brinevan.camps.mulims.metrics.duplex.LeverageMetric;
import brinevan.camps.mulims.metrics.duplex.MinkowskiMetric;
import brinevan.camps.mulims.metrics.duplex.PearsonMetric;
import brinevan.camps.mulims.metrics.duplex.PenroseShapeMetric;
import brinevan.camps.mulims.metrics.duplex.ProportionalityCorrectedMetric;
import brinevan.camps.mulims.metrics.duplex.RuzickaMetric;
import brinevan.camps.mulims.metrics.duplex.SimpsonMetric;
import brinevan.camps.mulims.metrics.duplex.Sl_LikeMetric;
import brinevan.camps.mulims.metrics.duplex.SoergelMetric;
import brinevan.camps.mulims.metrics.duplex.Sokal_SneathMetric;
import brinevan.camps.mulims.metrics.duplex.SquaredEuclideanMetric;
import brinevan.camps.mulims.metrics.duplex.TanimotoMetric;
import brinevan.camps.mulims.metrics.duplex.WaveEdgesMetric;
import brinevan.camps.mulims.metrics.triples.AddRuleMetric;
import brinevan.camps.mulims.metrics.triples.AdditivityCorrectedRuleMetric;
import brinevan.camps.mulims.metrics.triples.AdjRuleMetric;
import brinevan.camps.mulims.metrics.triples.AveRuleMetric;
import brinevan.camps.mulims.metrics.triples.BondAngleMetric;
import brinevan.camps.mulims.metrics.triples.GeoRuleMetric;
import brinevan.camps.mulims.metrics.triples.IdentityCorrectedRuleMetric;
import brinevan.camps.mulims.metrics.triples.JoiRuleMetric;
import brinevan.camps.mulims.metrics.triples.LinearityCorrectedRuleMetric;
import brinevan.camps.mulims.metrics.triples.MahRuleMetric;
import brinevan.camps.mulims.metrics.triples.MaxRuleMetric;
import brinevan.camps.mulims.metrics.triples.MedRuleMetric;
import brinevan.camps.mulims.metrics.triples.MinRuleMetric;
import brinevan.camps.mulims.metrics.triples.ProRuleMetric;
import brinevan.camps.mulims.metrics.triples.ProportionalityCorrectedRuleMetric;
import brinevan.camps.mulims.metrics.triples.QuaRuleMetric;
import brinevan.camps.mulims.metrics.triples.RangeRuleMetric;
import brinevan.camps.mulims.metrics.triples.SumRuleMetric;
import brinevan.camps.mulims.metrics.triples.SummationSidesMetric;
import brinevan.camps.mulims.metrics.triples.TriangleAreaMetric;
import brinevan.camps.mulims.metrics.triples.TriangleIncircleAreaMetric;
import brinevan.camps.mulims.metrics.triples.WardRuleMetric;

@SuppressWarnings({"unchecked"})
public class MetricFactory {

    // Builds a metric for cutoff use with an empty symbol and no parameter display. The nested
    // Euclidean distance configuration only takes effect when the type resolves to a MetricNuples
    // subclass, because getMetric attaches distance metrics to nothing else.
    public static Metric getMetricForCutoff(MetricType type, Object[] parameters) {
        MetricConfiguration conf = new MetricConfiguration(type, "", parameters, false);
        conf.setDistanceMetric(new MetricConfiguration(
                MetricType.MINKOWSKI, "", new Double[]{2.0}, false));

        return MetricFactory.getMetric(conf);
    }

    // Returns null for a null configuration and also for any type the switch does not list, so
    // callers must check the result.
    public static Metric getMetric(MetricConfiguration conf) {
        if (conf == null)
            return null;
        // Read once before the switch; only the tuple constructors below use it.
        boolean total = conf.isTotal();
        Metric metric = null;
        // A null type makes this enum switch throw NullPointerException.
        switch (conf.getType()) {
            //Duplex
            case MINKOWSKI:
                // Pair metrics: each constructor takes the configuration alone.
                metric = new MinkowskiMetric(conf);
                break;
            case CHEBYSHEV:
                metric = new ChebyshevMetric(conf);
                break;
            case CANBERRA:
                metric = new CanberraMetric(conf);
                break;
            case LANCE_WILLIAMS:
                metric = new LanceWilliamsMetric(conf);
                break;
            case CLARK:
                metric = new ClarkMetric(conf);
                break;
            case SOERGEL:
                metric = new SoergelMetric(conf);
                break;
            case BHATTACHARYYA:
                metric = new BhattacharyyaMetric(conf);
                break;
            case WAVE_EDGES:
                metric = new WaveEdgesMetric(conf);
                break;
            case ANGULAR:
                metric = new AngularSeparationMetric(conf);
                break;
            case SL_LIKE:
                metric = new Sl_LikeMetric(conf);
                break;
            case AVERAGE_EUCLIDEAN:
                metric = new AverageEuclideanMetric(conf);
                break;
            case SQUARED_EUCLIDEAN:
                metric = new SquaredEuclideanMetric(conf);
                break;
            case PEARSON:
                metric = new PearsonMetric(conf);
                break;
            case COSINE_OCHIAI:
                metric = new Cosine_OchiaiMetric(conf);
                break;
            case CHORD:
                metric = new ChordMetric(conf);
                break;
            case FOSSUM:
                metric = new FossumMetric(conf);
                break;
            case TANIMOTO:
                metric = new TanimotoMetric(conf);
                break;
            case KULCZYNSKI:
                metric = new KulczynskiMetric(conf);
                break;
            case SOKAL_SNEATH:
                metric = new Sokal_SneathMetric(conf);
                break;
            case SIMPSON:
                metric = new SimpsonMetric(conf);
                break;
            case RUZICKA:
                metric = new RuzickaMetric(conf);
                break;
            case DICE:
                metric = new DiceMetric(conf);
                break;
            case IDENTITY_CORRECTED:
                metric = new IdentityCorrectedMetric(conf);
                break;
            case ADDITIVITY:
                metric = new AdditivityMetric(conf);
                break;
            case PROPORTIONALITY_CORRECTED:
                metric = new ProportionalityCorrectedMetric(conf);
                break;
            case LEVERAGE:
                // LeverageMetric and DehmerMetric need the molecule, which calculateMatrix in
                // MetricDuplex or MetricNuples passes through setMolecule before values are
                // computed.
                metric = new LeverageMetric(conf);
                break;
            case PENROSE:
                metric = new PenroseShapeMetric(conf);
                break;
            case DEHMER:
                metric = new DehmerMetric(conf);
                break;

            // Triples
            case AREA_TRIANGLE:
                // Tuple metrics: total decides whether tuples with some repeated atoms are still
                // evaluated or given 0, as calculateMatrixValue in MetricNuples shows.
                metric = new TriangleAreaMetric(total, conf);
                break;
            case AREA_CIRCLE:
                metric = new TriangleIncircleAreaMetric(total, conf);
                break;
            case SIDES_SUMMATION:
                metric = new SummationSidesMetric(total, conf);
                break;
            case BOND_ANGLE:
                metric = new BondAngleMetric(total, conf);
                break;
            case JOI_RULE:
                metric = new JoiRuleMetric(total, conf);
                break;
            case MIN_RULE:
                metric = new MinRuleMetric(total, conf);
                break;
            case MAX_RULE:
                metric = new MaxRuleMetric(total, conf);
                break;
            case AVE_RULE:
                metric = new AveRuleMetric(total, conf);
                break;
            case MED_RULE:
                metric = new MedRuleMetric(total, conf);
                break;
            case WAR_RULE:
                metric = new WardRuleMetric(total, conf);
                break;
            case ADJ_RULE:
                metric = new AdjRuleMetric(total, conf);
                break;
            case MAH_RULE:
                metric = new MahRuleMetric(total, conf);
                break;
            case ADD_RULE:
                metric = new AddRuleMetric(total, conf);
                break;
            case SUM_RULE:
                metric = new SumRuleMetric(total, conf);
                break;
            case PRO_RULE:
                metric = new ProRuleMetric(total, conf);
                break;
            case QUA_RULE:
                metric = new QuaRuleMetric(total, conf);
                break;
            case GEO_RULE:
                metric = new GeoRuleMetric(total, conf);
                break;
            case RAN_RULE:
                metric = new RangeRuleMetric(total, conf);
                break;
            case IC_RULE:
                metric = new IdentityCorrectedRuleMetric(total, conf);
                break;
            case AC_RULE:
                metric = new AdditivityCorrectedRuleMetric(total, conf);
                break;
            case PC_RULE:
                metric = new ProportionalityCorrectedRuleMetric(total, conf);
                break;
            case LC_RULE:
                metric = new LinearityCorrectedRuleMetric(total, conf);
                break;
        }
        // Only MetricNuples accepts a distance metric, because MetricDuplex.setDistanceMetric
        // throws, so the instanceof test is required. The nested configuration goes back through
        // getMetric. A null nested configuration therefore yields a null distance metric and a
        // symbol without a parenthesised suffix.
        if (metric!= null && (metric instanceof MetricNuples))
            metric.setDistanceMetric(MetricFactory.getMetric(conf.getDistanceMetric()));

        return metric;
    }

}
