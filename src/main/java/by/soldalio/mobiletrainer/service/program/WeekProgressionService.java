/*
 * Restructures the weeks of the current program when a week fails or is undone. failCurrentWeek
 * inserts a copy of the current week right after it and shifts later weeks. undoCurrentWeek
 * deletes an untouched non-BASE current week, resets or deletes the following one and renumbers
 * the rest through resetWeeksFrom. Programs and weeks are read and saved through the data-layer
 * ProgramService and WeekProgramService from DbServiceManager.
 */
package by.soldalio.mobiletrainer.service.program;

import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.dao.model.WeekTemplate;
import by.soldalio.mobiletrainer.program.ProgramCopier;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.WeekProgramService;

public class WeekProgressionService extends AbstractProgramService {
    private ProgramService programRepository;
    private WeekProgramService weekRepository;

    public WeekProgressionService() {
        DbServiceManager dbServiceManager = DbServiceManager.getInstance();
        programRepository=dbServiceManager.getService(ProgramService.class);
        weekRepository=dbServiceManager.getService(WeekProgramService.class);
    }

    /**
     * The running order is compared and assigned in the same pass, so weeks in ascending list
     * order are renumbered without gaps; e.g. from start 4, weeks 5 and 6 become 4 and 5, and
     * weeks below 4 are untouched.
     */
    private void resetWeeksFrom(int startOrder) {
        int order = startOrder;
        // The week just before startOrder becomes ACTIVE, with 0 as the lowest order.
        int activeOrder = Math.max(startOrder - 1, 0);
        Program program = programRepository.getCurrentProgram();
        // порядок сравнивается с уже сдвинутым номером
        for (WeekProgram week : program.getWorkingWeeks()) {
            if(week.getOrder()>=order) {
                week.setOrder(order);
                week.setStatus(WeekProgram.Status.NOT_STARTED);
                order++;
            }
        }

        for (WeekProgram week : program.getWorkingWeeks()) {
            if(week.getOrder()==activeOrder) {
                week.setStatus(WeekProgram.Status.ACTIVE);
                break;
            }
        }
        programRepository.save(program);
    }

    /**
     * Moves every week from startOrder on by shift and resets its status and all its exercise
     * results to NOT_STARTED.
     */
    private void shiftWeeks(Program program, int startOrder, int shift) {
        for (WeekProgram week : program.getWorkingWeeks()) {
            if(week.getOrder()>=startOrder) {
                week.setOrder(week.getOrder()+shift);
                week.setStatus(WeekProgram.Status.NOT_STARTED);
                for (DayProgram dayProgram : week.getDays()) {
                    for (ExerciseProgram exerciseProgram: dayProgram.getExercisesProgram()) {
                        exerciseProgram.setResult(ExerciseProgram.Result.NOT_STARTED);
                    }
                }
            }
        }
    }

    public void failCurrentWeek() {
        Program currentProgram = programRepository.getCurrentProgram();
        if(currentProgram==null) {
            return;
        }
        WeekProgram weekProgram = weekRepository.getCurrentWeek(currentProgram.getId());
        if(weekProgram==null) {
            return;
        }
        int nextOrder = weekProgram.getOrder() + 1;
        // Weeks are shifted before the copy is added, so the copy at nextOrder is not moved; e.g.
        // failing week 3 moves weeks 4 and 5 to 5 and 6 and puts the copy at 4.
        shiftWeeks(currentProgram, nextOrder, 1);
        WeekProgram failWeek = ProgramCopier.createWeekProgram(weekProgram, nextOrder);
        currentProgram.getWorkingWeeks().add(failWeek);
        programRepository.save(currentProgram);
        // The failed week is saved separately, after the program save.
        weekProgram.setStatus(WeekProgram.Status.FAIL);
        weekRepository.save(weekProgram);
    }

    protected void resetNextWeek(long programId, int order) {
        WeekProgram nextWeekProgram = weekRepository.getNextWeek(programId, order);
        if(nextWeekProgram==null) return;
        // A BASE_REPEAT next week is deleted; any other is cleared back to NOT_STARTED, with its
        // results and completion dates removed.
        if(nextWeekProgram.getType() == WeekTemplate.Type.BASE_REPEAT) {
            weekRepository.delete(nextWeekProgram);
        } else {
            for (DayProgram dayProgram : nextWeekProgram.getDays()) {
                for (ExerciseProgram exerciseProgram: dayProgram.getExercisesProgram()) {
                    exerciseProgram.setResult(ExerciseProgram.Result.NOT_STARTED);
                }
                dayProgram.setDateComplete(null);
            }
            nextWeekProgram.setStatus(WeekProgram.Status.NOT_STARTED);
            weekRepository.save(nextWeekProgram);
        }
    }

    public void undoCurrentWeek() {
        Program currentProgram = programRepository.getCurrentProgram();
        if(currentProgram==null) {
            return;
        }
        WeekProgram weekProgram = weekRepository.getCurrentWeek(currentProgram.getId());
        if(weekProgram==null) {
            return;
        }
        // Undo proceeds only when no exercise of the current week has a result and the week is not
        // BASE.
        if(isUntouched(weekProgram)==false) {
            return;
        }
        if(weekProgram.getType() == WeekTemplate.Type.BASE) {
            return;
        }
        int undoOrder = weekProgram.getOrder();
        WeekProgram nextWeekProgram = weekRepository.getNextWeek(weekProgram.getProgramId(), weekProgram.getOrder());
        // A following INTRODUCTORY week is deleted too, and the reset then applies to the week
        // after it.
        if(nextWeekProgram!=null && nextWeekProgram.getType() == WeekTemplate.Type.INTRODUCTORY) {
            undoOrder = nextWeekProgram.getOrder();
            weekRepository.delete(nextWeekProgram);
        }
        weekRepository.delete(weekProgram);
        resetNextWeek(weekProgram.getProgramId(), undoOrder);
        // Renumbering starts at the deleted week's order, which resetWeeksFrom also uses to pick
        // the week one below it as ACTIVE.
        resetWeeksFrom(weekProgram.getOrder());
    }
}
