package by.soldalio.mobiletrainer.program;

import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.model.Experience;
import by.soldalio.mobiletrainer.model.Settings;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class UserDataHelper {

    public static List<Template.Sex> getSexOptions() {
        // A new list is built on each call, so a caller may change it without affecting others.
        // The order is MALE, then FEMALE.
        List<Template.Sex> result = new ArrayList<Template.Sex>();
        result.add(Template.Sex.MALE);
        result.add(Template.Sex.FEMALE);

        return result;
    }

    public static List<Experience> getExperienceOptions() {
        // Only the first option is built with false; the other two are built with true.
        List<Experience> result = new ArrayList<Experience>();
        result.add(new Experience(false, R.string.input_user_data_experience_in_gym_less_3));
        result.add(new Experience(true, R.string.input_user_data_experience_in_gym_between));
        result.add(new Experience(true, R.string.input_user_data_experience_in_gym_more_12));

        return result;
    }

    /**
     * Returns true if indeed user input is out of allowed in the module range
     */
    public static boolean isImperialOutOfRange(Settings settings, float weight, float height) {

        // The bounds are inclusive: 77 and 441 are in range, 76.9 is out. Height runs from 51 to
        // 87.
        boolean isWeightOut = (weight < 77.0F) ||
                (weight > 441.0F);
        boolean isHeightOut = (height < 51.0F) ||
                (height > 87.0F);

        // Returns false whenever the unit is not LB, whatever the values are.
        return (settings.getUnitWeight() == Settings.WeightUnit.LB) && (isWeightOut || isHeightOut);
    }

    /**
     * Returns true if indeed user input is out of allowed in the module range
     */
    public static boolean isMetricOutOfRange(Settings settings, float weight, float height) {

        // The bounds are inclusive: weight runs from 35 to 200, height from 130 to 220.
        boolean isWeightOut = (weight < 35.0F) ||
                (weight > 200.0F);
        boolean isHeightOut = (height < 130.0F) ||
                (height > 220.0F);

        // Returns false whenever the unit is not KG, whatever the values are.
        return (settings.getUnitWeight() == Settings.WeightUnit.KG) && (isWeightOut || isHeightOut);
    }
}
