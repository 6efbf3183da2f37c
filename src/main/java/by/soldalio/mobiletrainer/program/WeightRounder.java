package by.soldalio.mobiletrainer.program;

import by.soldalio.mobiletrainer.model.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides method performing rounding of some number depending on set units.
 * <p/>
 * Rounding is done to <strong>regular</strong> (not plates-related) float numbers like
 * 10.5 (for kg) and 25.0 (for lb).
 * <p/>
 * For plates-related rounding there is another class {@link PlateRounder} that extends this class.
 */
public class WeightRounder {

    protected static final Map<Settings.WeightUnit, RoundingStrategy> roundersByUnit =
            new HashMap<Settings.WeightUnit, RoundingStrategy>();

    static {
        roundersByUnit.put(Settings.WeightUnit.KG, new HalfKgRounder());
        roundersByUnit.put(Settings.WeightUnit.LB, new FiveStepRounder());
    }

    public static double round(double value, Settings.WeightUnit units) {
        // A unit with no entry gets null from the map, which leads to a NullPointerException.
        return roundersByUnit.get(units).round(value);
    }

    interface RoundingStrategy {

        public double round(double value);
    }

    static class HalfKgRounder implements RoundingStrategy {

        @Override
        public double round(double value) {
            // Values below 0.5, including zero and negatives, become 0.5. Other values go to the
            // nearest half: 10.3 gives 10.5 and 10.2 gives 10.0.
            return value < 0.5 ? 0.5 : Math.round(value * 2.0) / 2.0;
        }
    }

    static class FiveStepRounder implements RoundingStrategy {

        @Override
        public double round(double value) {
            // % keeps the sign of value. For 23 the remainder is 3, so the result is 20 + 5 = 25;
            // 22 gives 20. For -3 the remainder is -3 and the result is 0.
            double remainder = value % 5.0;
            return (int) Math.round(value - remainder) + (remainder < 2.5 ? 0.0 : 5.0);
        }
    }

}
