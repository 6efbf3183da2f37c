/*
 * Rounds weights to values that plates can make up, with one strategy per weight unit. Its static
 * block replaces the KG and LB entries in the roundersByUnit map inherited from WeightRounder, so
 * once this class is initialized WeightRounder.round also uses these strategies.
 * roundForCurrentUnit reads the unit from Settings, and roundForUnit takes it explicitly. Both
 * strategies read the round-less flag from Settings on every call.
 */
package by.soldalio.mobiletrainer.program;

import by.soldalio.mobiletrainer.model.Settings;

/**
 * A convenience class providing rounding method for weight as number that is
 * divisible by minimal plate.
 * <p>
 * Rounding is done to <strong>plates-related</strong> float numbers. For regular (not
 * plates-related) ones there is parent class {@link WeightRounder}.
 */
public class PlateRounder extends WeightRounder {

    static {
        roundersByUnit.put(Settings.WeightUnit.KG, new KgPlateRounder());
        roundersByUnit.put(Settings.WeightUnit.LB, new LbPlateRounder());
    }

    public static double roundForCurrentUnit(double value) {
        return roundForUnit(value, Settings.getInstance().getUnitWeight());
    }

    public static double roundForUnit(double value, Settings.WeightUnit unit) {
        // A unit with no entry gives null from the map, so this call throws NullPointerException.
        return roundersByUnit.get(unit).round(value);
    }

    static class KgPlateRounder implements RoundingStrategy {

        @Override
        public double round(double value) {

            boolean roundLess = Settings.getInstance().getRoundLess();
            double roundStep = roundLess ? 2.5 : 5.0;

            double roundLimit = 50.0;
            double roundValue;

            double initValue = value;
            double stepsNumber;
            double partialStep;

            // Below 10 kg the value goes to the nearest whole kilo, but never below 1: 0.3 gives 1
            // and 7.6 gives 8.
            if (value < 10.0) {
                roundValue = Math.max(1, Math.round(value));
            } else {
                // Under 50 kg the step is always 2.5; from 50 up it is 5, or 2.5 when round-less
                // is set. For example, 63 gives 65 with step 5 and 62.5 with step 2.5, and 23
                // gives 22.5.
                if (initValue < roundLimit) {
                    roundStep = 2.5;
                }
                stepsNumber = initValue / roundStep;

                stepsNumber = Math.round(stepsNumber);
                roundValue = roundStep * stepsNumber;

                // round/floor to 0, 0.5, 1 kg above steps
                partialStep = roundValue - (int) roundValue;

                // The fractional part snaps to 0 below 0.25, to 1 from 0.75, and to 0.5 in
                // between, and is then added back to the whole kilos.
                if (partialStep < 0.25) {
                    partialStep = 0.0;
                } else if (partialStep >= 0.75) {
                    partialStep = 1.0;
                } else {
                    partialStep = 0.5;
                }

                roundValue = partialStep + (int) roundValue;
            }
            return roundValue;
        }
    }

    static class LbPlateRounder implements RoundingStrategy {
        // Plate weights in lb.
        private static final double[] plateWeights = new double[] {
                3,
                5,
                8,
                10,
                12,
                15,
                17.5,
                20,
                22.5,
                25,
        };

        @Override
        public double round(double value) {
            boolean roundLess = Settings.getInstance().getRoundLess();
            double roundStep = roundLess ? 5 : 10.0;
            // Below 100 lb the step is 5 whatever the setting; from 100 up it is 10, or 5 when
            // round-less is set.
            roundStep = value < 100.0 ? 5.0 : roundStep;

            // round
            if (value <= plateWeights[0]) {
                // Anything at or below the lightest plate becomes 3 lb.
                return plateWeights[0];
            } else if (value >= plateWeights[plateWeights.length - 1]) {
                // From 25 lb up, values round to the step: 27 gives 25, and 123 gives 120 with
                // step 10 or 125 with step 5.
                return roundToPlate(value, roundStep);
            }
            // Between 3 and 25 lb, the first pair of neighbouring plates that encloses the value
            // is used, so 16 falls between 15 and 17.5.
            for (int i = 0; i < plateWeights.length - 1; i++) {
                if (!(plateWeights[i] > value) && !(plateWeights[i + 1] < value)) {
                    return roundBetweenPlates(value, i, i + 1);
                }
            }
            return roundToPlate(value, roundStep);
        }

        private double roundToPlate(double value, double roundStep) {
            double remainder = value % roundStep;
            // The threshold is half the step. With step 10, 104 gives 100 but 105 gives 110.
            return (int) Math.round(value - remainder) + (remainder < roundStep / 2 ? 0.0 : roundStep);
        }

        private double roundBetweenPlates(double value, int index1, int index2) {
            // The lower plate is chosen only when the value is strictly below the midpoint: 16
            // gives 15, and 9, exactly halfway between 8 and 10, gives 10.
            if (value - plateWeights[index1] < (plateWeights[index2] - plateWeights[index1]) / 2) {
                return plateWeights[index1];
            } else {
                return plateWeights[index2];
            }
        }
    }
}
