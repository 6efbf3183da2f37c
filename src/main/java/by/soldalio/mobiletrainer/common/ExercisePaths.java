/*
 * Static helpers shared across screens: a two-decimal weight format, the arms label in the app
 * language, image directory paths that end in a separator so a file name can be appended, and
 * fixed lists of exercise keys.
 */
package by.soldalio.mobiletrainer.common;

import android.content.Context;

import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.program.FileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class ExercisePaths {

    /**
     * Prints at most two decimals and drops trailing zeros: 80.0 gives "80" and 72.456 gives
     * "72.46".
     */
    public final static DecimalFormat weightFormat = new DecimalFormat("#.##");

    public static String getArmsName() {
        return I18n.getLanguageApp().equals(I18n.LanguageField.RU) ? "Руки" : "Arms";
    }

    public static String getImagesDirPath(Context context) {
        return FileUtils.getImagesDir(context) + File.separator;
    }

    public static String getTargetImagesDirPath(Context context) {
        return FileUtils.getTargetImagesDir(context) + File.separator;
    }

    public static String getPriorityImagesDirPath(Context context) {
        return FileUtils.getPriorityImagesDir(context) + File.separator;
    }


    protected static final String[] armExercises = {
            "biceps", "triceps"
    };

    /**
     * The list is a fixed-size view over the shared static array, so add or remove throws, and set
     * writes into the array itself.
     */
    public static List<String> getArmExercises() {
        return Arrays.asList(armExercises);
    }

    protected static final String[] strengthExercises = {
            "benchpress", "squats", "deadlift", "barbellcurl",
    };

    public static List<String> getStrengthExercises() {
        return Arrays.asList(strengthExercises);
    }
}
