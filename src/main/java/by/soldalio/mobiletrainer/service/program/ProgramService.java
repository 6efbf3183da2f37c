/*
 * Facade for the current program: it delegates progression to ProgressionCalculator and week
 * failure to WeekProgressionService. Persistence goes to the data-layer ProgramService and
 * WeekProgramService fetched from DbServiceManager. It also holds read-only checks on a week's
 * exercise results that count started exercises and unfinished days, or tell whether a week is
 * completed. Status changes go through applyStatus, which also resets several Settings values.
 */
package by.soldalio.mobiletrainer.service.program;

import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.WeekProgramService;

public class ProgramService extends AbstractProgramService  {
    private by.soldalio.mobiletrainer.service.data.ProgramService programRepository;
    private WeekProgramService weekRepository;
    private WeekProgressionService progressionService;

    public ProgramService() {
        DbServiceManager dbServiceManager = DbServiceManager.getInstance();
        programRepository = dbServiceManager.getService(by.soldalio.mobiletrainer.service.data.ProgramService.class);
        weekRepository = dbServiceManager.getService(WeekProgramService.class);
        progressionService = new WeekProgressionService();
    }

    /**
     * weekOrder is a week order. The program may be null, and nothing is saved here.
     */
    public Program loadProgram(int weekOrder) {
        // Returns null when there is no current program, no week after weekOrder, or no program
        // parameters.
        return progressionCalculator.progressToWeek(weekOrder);
    }

    /**
     * Closes a week that is left unfinished: exercises not started count as done with a middle
     * result and days without a completion date get one. loadProgram then marks the week COMPLETE
     * and activates the next one.
     */
    public void closeWeek(WeekProgram weekProgram) {
        markExercisesInProgress(weekProgram);
    }


    public Integer getPercentGain(Program program) {
        // The gain is computed from all weeks stored for the program, with the program's initial
        // amount as the base.
        return progressionCalculator.calculatePercentGain(weekRepository.getWeeksProgramByProgramId(program.getId()), program);
    }

    public void failCurrentWeek() {
        progressionService.failCurrentWeek();
    }

    public void setProgramStatus(Program.Status status) {
        Program currentProgram = programRepository.getCurrentProgram();
        applyStatus(currentProgram, status);
        // The manager is reset only after the status has been saved.
        DbServiceManager.getInstance().reset();
    }

    /**
     * Settings are reset even when program is null; loadSettings runs first so the changes apply
     * to freshly loaded values before saveSettings writes them.
     */
    public void applyStatus(Program program, Program.Status status) {
        if(program!=null) {
            program.setStatus(status);
            programRepository.save(program);
        }

        Settings settings=Settings.getInstance();
        settings.loadSettings();
        settings.setExperienceInGym(1);
        settings.setShowIntroductoryWeekHint(false);
        Settings.clearStartWeekCache();
        settings.setShareResult(false);
        settings.clearProgramCache();
        settings.saveSettings();
    }

    public boolean isWeekCompleted(WeekProgram weekProgram) {
        for (DayProgram dayProgram: weekProgram.getDays()) {
            boolean started = true;
            boolean estimation = true;
            for (ExerciseProgram exercise : dayProgram.getExercisesProgram()) {
                if(exercise.getResult() == ExerciseProgram.Result.NOT_STARTED) {
                    started = false;
                }
                // A last-in-group ESTIMATION exercise blocks completion while its limiting maximum
                // is below 0.001 or its repetition count is 0; an empty week counts as completed.
                if(exercise.getResult() == ExerciseProgram.Result.ESTIMATION && exercise.getLastInGroup()
                        && (exercise.getLimitingMaximum()<0.001 || exercise.getRepetitionsCount()==0)) {
                    estimation = false;
                }
                if(!started || !estimation) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Within each day, counts every exercise reached once the day has shown at least one started
     * and one NOT_STARTED exercise; for results MIDDLE, NOT_STARTED, NOT_STARTED the day adds 2.
     */
    public int countStartedExercises(WeekProgram week) {
        int count=0;
        for(DayProgram dayProgram: week.getDays()) {
            boolean inProgress=false;
            boolean started = true;
            for (ExerciseProgram exerciseProgram : dayProgram.getExercisesProgram()) {
                if(exerciseProgram.getResult()==ExerciseProgram.Result.NOT_STARTED) {
                    started=false;
                } else {
                    inProgress=true;
                }
                if(inProgress && !started) {
                    count++;
                }
            }

        }
        return count;
    }

    public int countUnfinishedDays(WeekProgram weekProgram) {
        int unfinishedDays = 0;
        for (DayProgram dayProgram: weekProgram.getDays()) {
            int weightExerciseCount = 0;
            boolean estimation = false;
            for (ExerciseProgram exercise : dayProgram.getExercisesProgram()) {
                // An exercise program with no exercise counts toward the total here;
                // isWeightAllowed then returns false for it, so it can also reach the estimation
                // check below.
                if(exercise.getExercise()==null) {
                    weightExerciseCount++;
                }
                if(ExerciseWeightChecker.isWeightAllowed(exercise)) {
                    weightExerciseCount++;
                } else if (exercise.getLastInGroup() && exercise.getResult() != ExerciseProgram.Result.NOT_STARTED) {
                    estimation = true;
                    break;
                }
            }
            // A day counts as unfinished unless a started last-in-group exercise without allowed
            // weight was found or every exercise was counted; with 3 exercises, 2 counted and no
            // such exercise, the day is unfinished.
            if(!estimation && weightExerciseCount!=dayProgram.getExercisesProgram().size()) {
                unfinishedDays++;
            }
        }
        return unfinishedDays;
    }
}
