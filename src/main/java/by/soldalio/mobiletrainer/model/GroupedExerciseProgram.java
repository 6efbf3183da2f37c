/*
 * An ExerciseProgram that also carries a list of programs grouped under it. The copying
 * constructor passes each of the source's values to the superclass constructor but starts with an
 * empty list.
 */
package by.soldalio.mobiletrainer.model;

import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;

import java.util.ArrayList;
import java.util.List;

public class GroupedExerciseProgram extends ExerciseProgram {

    /**
     * getPrograms returns this same list, so callers fill the group by adding to it.
     */
    List<ExerciseProgram> programs = new ArrayList<>();

    public GroupedExerciseProgram(){

    }
    public GroupedExerciseProgram(ExerciseProgram exerciseProgram) {
        super(exerciseProgram.getId(), exerciseProgram.getExerciseServerId(),
                exerciseProgram.getCheckpoint(), exerciseProgram.getResultStr(),
                exerciseProgram.getPercentLimitingMaximum(),
                exerciseProgram.getLimitingMaximum(), exerciseProgram.getApproachesCount(),
                exerciseProgram.getRepetitionsCount(), exerciseProgram.getDayProgramId(),
                exerciseProgram.getTypeName(),
                exerciseProgram.getPerformanceIndex(),
                exerciseProgram.getLastInGroup(),
                exerciseProgram.getNumberCompleted());
    }

    public List<ExerciseProgram> getPrograms() {
        return programs;
    }
}
