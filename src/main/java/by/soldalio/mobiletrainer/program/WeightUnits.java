package by.soldalio.mobiletrainer.program;

import android.content.Context;

import com.smartfit.personaltrainer.R;

import by.soldalio.mobiletrainer.model.Settings;

public class WeightUnits {

    /**
     * @param weight weight used as input data
     * @return weight expressed in kg
     */
    public static double toKilograms(double weight) {
        // The unit is read from the current Settings on every call.
        return toKilograms(weight, Settings.getInstance().getUnitWeight());
    }

    /**
     * @param weight weight used as input data
     * @param unit units that are used for weight
     * @return weight expressed in kg
     */
    public static double toKilograms(double weight, Settings.WeightUnit unit) {

        // Under LB the value is divided by 2.20462, so 100 gives about 45.36. Under KG it is
        // returned unchanged. A null unit makes the switch throw NullPointerException.
        double result = weight;

        switch (unit) {
            case KG:
                //all conversions for KG should not be provided as they will be equal to 1.0
                break;
            case LB:
                result /= 2.20462;
                break;
        }
        return result;
    }

    public static String getUnitLabel(Context context) {
        return getUnitLabel(context, Settings.getInstance().getUnitWeight());
    }

    public static String getUnitLabel(Context context, Settings.WeightUnit unit) {

        // Stays null only if the unit matches neither case. A null unit throws from the switch
        // instead.
        String result = null;

        switch (unit) {
            case KG:
                result = context.getString(R.string.settings_unit_weight_kg);
                break;
            case LB:
                result = context.getString(R.string.settings_unit_weight_lb);
                break;
        }
        return result;
    }

    /**
     * @param weight weight used as input data expressed in kg
     * @return weight expressed in set units
     */
    public static double fromKilograms(double weight) {
        return fromKilograms(weight, Settings.getInstance().getUnitWeight());
    }

    /**
     * @param weight weight used as input data expressed in kg
     * @param unit requested units that are used for weight
     * @return weight expressed in requested units
     */
    public static double fromKilograms(double weight, Settings.WeightUnit unit) {

        // This is the inverse of toKilograms: under LB, 45.36 gives about 100.
        double result = weight;

        switch (unit) {
            case KG:
                //all conversions for KG should not be provided as they will be equal to 1.0
                break;
            case LB:
                result *= 2.20462;
                break;
        }
        return result;
    }
}
