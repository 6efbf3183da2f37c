/*
 * Turns a list of warm-up hitches into exercise program entries of type HITCH. buildPrograms makes
 * two passes over the input. The first pass adds a single placeholder entry if any hitch is a
 * muscle group. The second pass adds one entry per exercise hitch, looking up the stored exercise
 * by the hitch's server id. Hitches of neither kind produce no entry.
 */
package by.soldalio.mobiletrainer.service;

import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.dao.model.WarmUpHitch;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseDBService;

import java.util.ArrayList;
import java.util.List;

public class ExerciseProgramBuilder {
    /**
     * Placeholder entry with no exercise lookup: the muscle-group enum name serves as both server
     * id and icon url, and the name is an empty I18n with id 0.
     */
    private ExerciseProgram createMuscleGroupProgram() {
        ExerciseProgram program = new ExerciseProgram();
        program.setExerciseServerId(WarmUpHitch.TypeModel.MUSCLE_GROUP.name());
        program.setExercise(new Exercise());
        program.setType(ExerciseProgram.Type.HITCH);
        I18n name = new I18n(0L, "", "");
        program.getExercise().setName(name);
        program.getExercise().setIconUrl(WarmUpHitch.TypeModel.MUSCLE_GROUP.name());
        return program;
    }

    private ExerciseProgram createExerciseProgram(WarmUpHitch hitch) {
        ExerciseProgram program = new ExerciseProgram();
        program.setExerciseServerId(WarmUpHitch.TypeModel.EXERCISE.name());
        program.setExercise(DbServiceManager.getInstance()
                .getService(ExerciseDBService.class).readByServerId(hitch.getServerId()));
        program.setType(ExerciseProgram.Type.HITCH);
        // When the lookup returns null, a blank Exercise is put in its place so that the name and
        // icon can still be set from the hitch.
        if (program.getExercise() == null) {
            program.setExercise(new Exercise());
        }
        program.getExercise().setName(hitch.getName());
        program.setNumberCompleted(0);
        program.getExercise().setIconUrl(hitch.getIconUrl());
        return program;
    }

    public List<ExerciseProgram> buildPrograms(List<WarmUpHitch> hitches) {
        List<ExerciseProgram> programs = new ArrayList<>();
        // at most one muscle group entry, placed first
        for (WarmUpHitch hitch : hitches) {
            // The break stops at the first match, so three muscle-group hitches still give one
            // entry, and it always lands at index 0.
            if (hitch.getTypeModel() == WarmUpHitch.TypeModel.MUSCLE_GROUP) {
                ExerciseProgram program = createMuscleGroupProgram();
                program.setType(ExerciseProgram.Type.HITCH);
                program.setNumberCompleted(0);
                programs.add(program);
                break;
            }
        }
        // Exercise hitches keep their input order; for example [EXERCISE a, MUSCLE_GROUP, EXERCISE
        // b] gives [group, a, b].
        for (WarmUpHitch hitch : hitches) {
            if(hitch.getTypeModel() == WarmUpHitch.TypeModel.EXERCISE) {
                ExerciseProgram program = createExerciseProgram(hitch);
                program.setType(ExerciseProgram.Type.HITCH);
                program.setNumberCompleted(0);
                programs.add(program);
            }
        }
        return programs;
    }
}
