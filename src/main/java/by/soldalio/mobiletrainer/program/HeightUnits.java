package by.soldalio.mobiletrainer.program;

import by.soldalio.mobiletrainer.model.Settings;

public class HeightUnits {

    /**
     * @param height height used as input data
     * @return height expressed in cm
     */
    public static double toCentimeters(double height) {
        // The unit comes from the weight setting, so the result changes when the user switches
        // units.
        return toCentimeters(height, Settings.getInstance().getUnitWeight());
    }

    /**
     * @param height height used as input data
     * @param unit units that are used for height
     * @return height expressed in cm
     */
    public static double toCentimeters(double height, Settings.WeightUnit unit) {

        // Under LB the value is multiplied by 2.54, so 70 gives 177.8. Under KG it is returned
        // unchanged. A null unit makes the switch throw NullPointerException.
        double result = height;

        switch (unit) {
            case KG:
                //all conversions for KG should not be provided as they will be equal to 1.0
                break;
            case LB:
                result *= 2.54;
                break;
        }
        return result;
    }

    /**
     * @param height height used as input data expressed in cm
     * @return height expressed in set units
     */
    public static double fromCentimeters(double height) {
        // The unit comes from the weight setting, as in toCentimeters.
        return fromCentimeters(height, Settings.getInstance().getUnitWeight());
    }

    /**
     * @param height height used as input data expressed in cm
     * @param unit requested units that are used for height
     * @return height expressed in requested units
     */
    public static double fromCentimeters(double height, Settings.WeightUnit unit) {

        // This is the inverse of toCentimeters: under LB, 177.8 gives 70.0, up to floating-point
        // error.
        double result = height;

        switch (unit) {
            case KG:
                //all conversions for KG should not be provided as they will be equal to 1.0
                break;
            case LB:
                result /= 2.54;
                break;
        }
        return result;
    }
}
