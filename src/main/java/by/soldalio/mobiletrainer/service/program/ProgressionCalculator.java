/*
 * Moves the current program forward after a finished week. It scales the next week's limiting
 * maximums by checkpoint results, weekly gain and a one-time first-weeks bonus, copies the new
 * limits to every later week and activates the next week. progressToWeek is the entry point and
 * runs through progressProgram, applyProgression, applyWeekCheckpoints and updateWeekLimits in
 * that order, changing the loaded objects without saving them. calculatePercentGain separately
 * estimates total gain against the program's initial amount.
 */
package by.soldalio.mobiletrainer.service.program;

import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.ProgramParameter;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.dao.model.WeekTemplate;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ProgramParameterService;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.program.checkpoint.CheckpointState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class for auto prolongation of program depending on workout results
 *  Logic:
 *      WeekN+2.limitingMaximumM=weekN+1.limitingMaximumM
 *                                .*(1+(w1.resultPercentPm+w1.weeklyGainPm)*1/100)
 */
public class ProgressionCalculator {
    private ProgramService programRepository;
    private ProgramParameterService parameterRepository;

    public ProgressionCalculator() {
        DbServiceManager dbServiceManager = DbServiceManager.getInstance();
        programRepository=dbServiceManager.getService(ProgramService.class);
        parameterRepository=dbServiceManager.getService(ProgramParameterService.class);
    }


    /** Суммирует ограничивающие максимумы уникальных упражнений с учётом прироста, начиная с указанной недели
     * и переходя к предыдущим, пока не наберётся нужное число упражнений.
     */
    private double sumWeightedLimits(List<WeekProgram> weekProgramList, int weekOrder, ProgramParameter parameter, List<String> exerciseIds, int maxExercisesCount) {
        double result = 0;

        // exerciseIds is shared across the recursion, so an exercise already taken from a later
        // week is skipped in earlier ones; each new id adds its limit scaled by
        // (1+(resultPm+weeklyGain)/100), e.g. limit 50, MIDDLE at 2 and weekly gain 1 give 51.5.
        WeekProgram week = weekProgramList.get(weekOrder);
        for (DayProgram dayProgram: week.getDays()) {
            for (ExerciseProgram exerciseProgram : dayProgram.getExercisesProgram()) {
                if(exerciseIds.indexOf(exerciseProgram.getExerciseServerId())==-1) {
                    exerciseIds.add(exerciseProgram.getExerciseServerId());
                    // first match only
                    double realResultPm = 0;
                    // NOT_STARTED and any result not listed leave the result share at 0, so only
                    // the weekly gain applies.
                    switch (exerciseProgram.getResult()) {
                        case MIDDLE: realResultPm = parameter.getResultMiddlePm(); break;
                        case HEIGHT: realResultPm = parameter.getResultHeightPm(); break;
                        case EASY: realResultPm = parameter.getResultEasyPm(); break;
                        case FAIL: realResultPm = parameter.getResultFailPm(); break;
                        case NOT_STARTED: break;
                    }
                   // Subtracting and then adding the limiting maximum cancel out, so the term
                   // equals (1+(realResultPm+weeklyGain)*0.01) times the limiting maximum.
                   result+=((1+(realResultPm+parameter.getWeeklyGainPm())*0.01)*
                           exerciseProgram.getLimitingMaximum()-exerciseProgram.getLimitingMaximum()+exerciseProgram.getLimitingMaximum());
                }

            }
        }
        // Steps to the previous week while fewer unique exercises than maxExercisesCount have been
        // seen.
        if(exerciseIds.size()<maxExercisesCount) {
            return result+sumWeightedLimits(weekProgramList, weekOrder - 1, parameter, exerciseIds, maxExercisesCount );
        }
        return result;
    }

    private double resultPercent(Map<String, ExerciseProgram.Result> checkpointResults, ProgramParameter parameter,
                                 ExerciseProgram exerciseProgram) {
        // Uses the checkpoint result recorded for the same exercise server id in the finished
        // week; exercises without a checkpoint, or with a result not listed, get 0.
        if(checkpointResults.containsKey(exerciseProgram.getExerciseServerId())) {
            switch (checkpointResults.get(exerciseProgram.getExerciseServerId())) {
                case MIDDLE: return parameter.getResultMiddlePm();
                case HEIGHT: return parameter.getResultHeightPm();
                case EASY: return parameter.getResultEasyPm();
                case FAIL: return parameter.getResultFailPm();
            }
        }
        return 0;
    }

    /**
     * With a null program it loads the current program and picks the weeks whose order equals
     * weekOrder and weekOrder + 1, ignoring the week arguments. It also marks the run as a full
     * week close, so the finished week becomes COMPLETE.
     */
    private Program progressProgram(Program program, WeekProgram currentWeekProgram, WeekProgram nextWeekProgram,
                                    int weekOrder, boolean withWeeklyGain) {
        boolean isAllWeek = false;
        Program currentProgram = program;
        if (program == null) {
            isAllWeek = true;
            currentProgram = programRepository.getCurrentProgram();
            if (currentProgram == null) {
                return null;
            }
            currentWeekProgram = null;
            nextWeekProgram = null;
            // ищем текущую и следующую недели по порядковому номеру
            for (WeekProgram week : currentProgram.getWorkingWeeks()) {
                if (week.getOrder() == weekOrder) {
                    currentWeekProgram = week;
                }
                if (week.getOrder() == weekOrder + 1) {
                    nextWeekProgram = week;
                }
            }
        }
        // On the progressToWeek path program is still null here, so a missing next week yields
        // null.
        if (nextWeekProgram == null) {
            return program;
        }
        return applyProgression(currentProgram, currentWeekProgram, nextWeekProgram, isAllWeek, withWeeklyGain);
    }

    private Program applyProgression(Program program, WeekProgram currentWeekProgram, WeekProgram nextWeekProgram,
                                     boolean isAllWeek, boolean withWeeklyGain) {
        // Returns null without changing anything when either week is missing, the two weeks belong
        // to different programs, or the program has no parameters.
        ProgramParameter parameter = parameterRepository.readByProgramId(program.getId());
        if (currentWeekProgram == null || nextWeekProgram == null ||
                currentWeekProgram.getProgramId().longValue() != nextWeekProgram.getProgramId().longValue() || parameter==null) {
            return null;
        }

        // Checkpoint flags are set on the finished week first; collectCheckpointResults then reads
        // the same week's checkpoint results.
        applyWeekCheckpoints(currentWeekProgram, isAllWeek);
        Map<String, ExerciseProgram.Result> checkpointResults = collectCheckpointResults(currentWeekProgram);

        Map<String, Double> limitMap = new HashMap<>();
        // With no checkpoint exercises both flags are forced to true, overriding what
        // applyWeekCheckpoints set.
        if(checkpointResults.size()<1) {
            currentWeekProgram.setAllCheckpointEasy(true);
            currentWeekProgram.setAllCheckpointFail(true);
        }

        // An INTRODUCTORY finished week changes no limits, so limitMap stays empty and later weeks
        // keep theirs; the next week is still activated.
        if(currentWeekProgram.getType() != WeekTemplate.Type.INTRODUCTORY) {
            updateWeekLimits(program, nextWeekProgram, checkpointResults, parameter, limitMap, withWeeklyGain);
        }

        // New limits are copied only to weeks ordered after the next week, which already received
        // them in updateWeekLimits.
        if (limitMap.size() > 0) {
            applyLimitsAfter(program, limitMap, nextWeekProgram.getOrder());
        }
        // set active next week
        nextWeekProgram.setStatus(WeekProgram.Status.ACTIVE);
        return program;
    }

    /**
     * The state carries across days. HEIGHT, NOT_STARTED and MIDDLE set the fail flag and EASY
     * sets the easy flag. Pending turns false on any FAIL, or when a checkpoint arrives while the
     * opposite flag is already set. Example: EASY then MIDDLE first sets easy, then clears pending
     * because easy is set, leaving both flags true with pending false.
     */
    private CheckpointState applyDayCheckpoint(DayProgram dayProgram, CheckpointState state) {
        boolean allCheckpointEasy = state.allEasy();
        boolean allCheckpointFail = state.allFail();
        boolean checkpointResultsPending = state.isPending();

        for (ExerciseProgram exerciseProgram : dayProgram.getExercisesProgram()) {
            if(exerciseProgram.getCheckpoint()) {
                switch (exerciseProgram.getResult()) {
                    case HEIGHT:
                    case NOT_STARTED:
                    case MIDDLE:
                        checkpointResultsPending = resolveCheckpoint(allCheckpointEasy, checkpointResultsPending);
                        allCheckpointFail = true;
                        break;
                    case EASY:
                        checkpointResultsPending=resolveCheckpoint(allCheckpointFail, checkpointResultsPending);
                        allCheckpointEasy = true;
                        break;
                    case FAIL:
                        checkpointResultsPending=false;
                        break;
                }
            }
        }
        // Arguments go fail flag, easy flag, pending, matching the order used in
        // applyWeekCheckpoints.
        return new CheckpointState(allCheckpointFail, allCheckpointEasy, checkpointResultsPending);
    }

    private Map<String, ExerciseProgram.Result> collectCheckpointResults(WeekProgram currentWeekProgram) {
        // Keyed by exercise server id, so when one exercise is a checkpoint on several days the
        // last one visited wins.
        Map<String, ExerciseProgram.Result> checkpointResults = new HashMap<>();
        for (DayProgram dayProgram: currentWeekProgram.getDays()) {
            for (ExerciseProgram exerciseProgram : dayProgram.getExercisesProgram()) {
                if(exerciseProgram.getCheckpoint()) {
                    checkpointResults.put(exerciseProgram.getExerciseServerId(), exerciseProgram.getResult());
                }
            }
        }
        return checkpointResults;
    }

    private void updateWeekLimits(Program program, WeekProgram nextWeekProgram,
                                  Map<String, ExerciseProgram.Result> checkpointResults, ProgramParameter parameter,
                                  Map<String, Double> limitMap, boolean withWeeklyGain) {
        double resultPercentFirst5Weeks = 0;
        // Once the program flag is true, the first-weeks check is skipped and no bonus is added.
        // EMPTY sets the flag; EASY or FAIL adds a bonus once and sets it too. PENDING leaves it
        // unset, so the check runs again after the next week.
        FirstWeeksState checkpointResultFirst5Weeks = program.getAddFirst5WeeksPm()
                ? FirstWeeksState.EMPTY
                : getFirstWeeksState(program, nextWeekProgram.getOrder() - 1);
        switch (checkpointResultFirst5Weeks) {
            case EMPTY:
            program.setAddFirst5WeeksPm(true);
            break;
            case EASY_FIRST_5_WEEKS:
            resultPercentFirst5Weeks += parameter.getResultEasyFirst5WeeksPm();
            program.setAddFirst5WeeksPm(true);
            break;
            case FAIL_FIRST_5_WEEKS:
            resultPercentFirst5Weeks += parameter.getResultFailFirst5WeeksPm();
            program.setAddFirst5WeeksPm(true);
            break;
        }
        // Every exercise of the next week gets a new limit, and the first-weeks bonus applies to
        // all of them alike; e.g. limit 100 with result percent 2, weekly gain 1 and bonus 0
        // becomes 103.
        for (DayProgram dayProgram : nextWeekProgram.getDays()) {
            for (ExerciseProgram exerciseProgram : dayProgram.getExercisesProgram()) {
                double resultPercent = resultPercent(checkpointResults, parameter, exerciseProgram);
                double weeklyGain = withWeeklyGain ? parameter.getWeeklyGainPm() : 0;
                double newLimit = calculateLimit(exerciseProgram.getLimitingMaximum(), resultPercent, weeklyGain, resultPercentFirst5Weeks);
                exerciseProgram.setLimitingMaximum(newLimit);

                // If the same exercise appears on several days, the last computed limit is the one
                // propagated to later weeks.
                limitMap.put(exerciseProgram.getExerciseServerId(), newLimit);
            }
        }
    }

    private void applyLimits(WeekProgram week, Map<String, Double> limitMap) {
        for (DayProgram dayProgram : week.getDays()) {
            for (ExerciseProgram exerciseProgram : dayProgram.getExercisesProgram()) {
                if(limitMap.containsKey(exerciseProgram.getExerciseServerId())) {
                    exerciseProgram.setLimitingMaximum(limitMap.get(exerciseProgram.getExerciseServerId()));
                }
            }
        }
    }

    private void applyWeekCheckpoints(WeekProgram currentWeekProgram, boolean isAllWeek) {
        // Starts with no flags set and pending; a week with no checkpoints keeps that state.
        CheckpointState result = new CheckpointState(false, false, true);
        for (DayProgram dayProgram: currentWeekProgram.getDays()) {
            result = applyDayCheckpoint(dayProgram, result);
        }
        // Once pending is cleared both flags are reset, so a flag survives only when every
        // checkpoint of the week fell in one group; e.g. all EASY keeps allEasy true and allFail
        // false.
        if(!result.isPending()) {
            result.setAllEasy(false);
            result.setAllFail(false);
        }
        finishWeek(currentWeekProgram, isAllWeek, result.allEasy(), result.allFail());
    }

    /**
     * Each percentage is added to 1 as hundredths, e.g. maximum 80 with 5, 0 and 10 gives 1.15 *
     * 80 = 92.
     */
    protected double calculateLimit(double maximum, double resultPercent, double weeklyGain, double resultPercentFirst5Weeks) {
        return (1+0.01*resultPercent+0.01*weeklyGain+0.01*resultPercentFirst5Weeks)*maximum;
    }

    /**
     *
     * @param weekProgramList
     * @return (weekMax/initial*100-100)
     */
    public int calculatePercentGain(List<WeekProgram> weekProgramList, Program program) {
        Long programId = program.getId();
        ProgramParameter parameter=parameterRepository.readByProgramId(programId);
        // A null list, fewer than two weeks or missing parameters give 0, as does a non-positive
        // initial amount below.
        if(weekProgramList==null || weekProgramList.size()<2 || parameter==null) {
            return 0;
        }
        double initial = program.getInitialAmountPm();
        if(initial <= 0.0f) return 0;
        // Starts from the last week in the list and walks backwards until getCountUniquePm
        // exercises are summed.
        double weekMaximum = sumWeightedLimits(weekProgramList, weekProgramList.size()-1, parameter, new ArrayList<String>(), program.getCountUniquePm());
        // The cast truncates toward zero, e.g. initial 200 and a sum of 231 give 15, and a sum of
        // 190 gives -5.
        return (int) ((weekMaximum-initial)/initial*100);
    }

    /**
     * weekOrder is the order of the finished week; progression targets week weekOrder + 1.
     */
    public Program progressToWeek(int weekOrder) {
        // Weekly gain is always included on this path.
        return progressProgram(null, null, null, weekOrder, true
        );
    }

    /**
     * Weeks are walked in list order and FAIL weeks are skipped. An ACTIVE or NOT_STARTED week ends
     * the walk with PENDING. A TEMPLATE week, a week past order, or the loss of both running flags
     * ends the walk with EMPTY. When the count reaches getFirstWeeksCount, easy takes precedence over fail.
     */
    protected FirstWeeksState getFirstWeeksState(Program program, int order) {
        boolean isFail = true;
        boolean isEasy = true;
        int count = 0;
        for (WeekProgram week: program.getWorkingWeeks()) {
            switch (week.getStatus()) {
                case FAIL:
                    continue;
                case ACTIVE:
                case NOT_STARTED:
                    return FirstWeeksState.PENDING;
                default:
                    break;
            }
            // isEasy and isFail are running ANDs over the weeks walked, so one week without its
            // flag clears that flag for the rest of the walk.
            isEasy = hasAllCheckpointEasy(week, isEasy);
            isFail = hasAllCheckpointFail(week, isFail);
            if ((week.getWorkingStatus() != WeekProgram.WorkingStatus.TEMPLATE)
                    && week.getOrder() <= order && (isEasy || isFail)) {
                count++;
                // With getFirstWeeksCount 3 and three counted weeks at or below order that all
                // carry the easy flag, the third one returns EASY_FIRST_5_WEEKS.
                if(count==program.getFirstWeeksCount() && isEasy) {
                    return FirstWeeksState.EASY_FIRST_5_WEEKS;
                }
                if(count==program.getFirstWeeksCount() && isFail) {
                    return FirstWeeksState.FAIL_FIRST_5_WEEKS;
                }
            } else {
                return FirstWeeksState.EMPTY;
            }
        }
        return FirstWeeksState.EMPTY;
    }

    protected boolean hasAllCheckpointEasy(WeekProgram week, boolean isEasy) {
        // A null flag on the week counts as false.
        return week.getAllCheckpointEasy()!=null && week.getAllCheckpointEasy() && isEasy;
    }

    protected boolean hasAllCheckpointFail(WeekProgram week, boolean isFail) {
        return week.getAllCheckpointFail()!=null && week.getAllCheckpointFail() && isFail;
    }

    private enum FirstWeeksState {
            EASY_FIRST_5_WEEKS,
            FAIL_FIRST_5_WEEKS,
            EMPTY,
            PENDING
        }

    /**
     * Clears pending when the opposite flag is already set, and otherwise passes it through
     * unchanged.
     */
    protected boolean resolveCheckpoint(boolean currentCheckpointState, boolean checkpointPending) {
        return currentCheckpointState ? false : checkpointPending;
    }

    protected void applyLimitsAfter(Program program, Map<String, Double> limitMap, int nextWeekOrder) {
        for (WeekProgram week : program.getWorkingWeeks()) {
            // The comparison is strict, so the next week itself is not overwritten here.
            if (week.getOrder() > nextWeekOrder) {
                applyLimits(week, limitMap);
            }
        }
    }

    protected void finishWeek(WeekProgram currentWeekProgram, boolean isAllWeek, boolean checkpointEasy,
                              boolean checkpointFail) {
        // Flags are always written; the COMPLETE status is set only on the full-week path from
        // progressToWeek.
        currentWeekProgram.setAllCheckpointEasy(checkpointEasy);
        currentWeekProgram.setAllCheckpointFail(checkpointFail);
        if (isAllWeek) {
            currentWeekProgram.setStatus(WeekProgram.Status.COMPLETE);
        }
    }


}
