/*
 * Decides from an exercise's weight flags, its type and the user's gender setting whether weight
 * is allowed. Both overloads apply the same rule, one to an Exercise and one to the exercise
 * inside an ExerciseProgram.
 */
package by.soldalio.mobiletrainer.service.program;

import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.model.Settings;

public class ExerciseWeightChecker {

    public static boolean isWeightAllowed(Exercise exercise) {
        if(exercise==null) return false;
        // An exercise without the weight flag is allowed; a flagged one is allowed only for female
        // users, and only when it lacks the female weight flag or is an ISOLATION exercise.
        if(!exercise.getWeight()) return true;
        if(Settings.getInstance().isFemale() && (!exercise.getWeightForFemale() ||
                exercise.getType()== Exercise.Type.ISOLATION)) return true;
        return false;
    }

    public static boolean isWeightAllowed(ExerciseProgram exerciseProgram) {
        if(exerciseProgram.getExercise()==null) return false;
        if(!exerciseProgram.getExercise().getWeight()) return true;
        if(Settings.getInstance().isFemale() && (!exerciseProgram.getExercise().getWeightForFemale() ||
                exerciseProgram.getExercise().getType()== Exercise.Type.ISOLATION)) return true;
        return false;
    }
}
