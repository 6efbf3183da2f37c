/*
 * Rebuilds a program from stored remote data by reusing the ProgramGenerator week and day
 * building, with overrides. restoreProgram looks up the matching template, sets up services and
 * state directly, and registers exercises by id. It then builds weeks whose limiting maxima come
 * from stored values instead of being computed, and marks week statuses from the stored current
 * week. Any local program with the same stream id is marked FAIL before the new one is saved along
 * with its start data and parameters. When no template matches or any step throws, the stream id
 * is added to the settings' lost-program list instead.
 */
package by.soldalio.mobiletrainer.program;

import android.content.Context;
import android.util.Log;

import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.DayTemplate;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.MuscleGroupDayTemplate;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.ProgramParameter;
import by.soldalio.mobiletrainer.dao.model.StartData;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.dao.model.WeekTemplate;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.model.dto.ProgramData;
import by.soldalio.mobiletrainer.model.dto.ProgramState;
import by.soldalio.mobiletrainer.model.dto.TrainingStats;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseDBService;
import by.soldalio.mobiletrainer.service.data.ProgramParameterService;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.StartDataService;
import by.soldalio.mobiletrainer.service.data.TemplateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RestoredProgramGenerator extends ProgramGenerator {

	private static RestoredProgramGenerator instance;

	/**
	 * Limiting maxima by exercise server id, taken from the training stats.
	 */
	private Map<String, Double> pmValues;

	/**
	 * Private, so the subclass keeps its own singleton apart from ProgramGenerator.getInstance.
	 */
	private RestoredProgramGenerator() {
		super();
	}

	public synchronized static RestoredProgramGenerator getRestoredInstance() {
		if (instance == null) {
			instance = new RestoredProgramGenerator();
		}
		return instance;
	}

	@Override
	protected ExerciseProgram createExerciseProgram(MuscleGroupDayTemplate mgd, boolean lastInGroup, String exerciseServerId) {
		ExerciseProgram result = createPlainExerciseProgram(mgd, lastInGroup, exerciseServerId);

		result.setLimitingMaximum(getPmValue(exerciseServerId));

		return result;
	}

	/**
	 * Passes a null type, so isStartExerciseUntested is false and no slot is expanded into
	 * estimation sets.
	 */
	protected WeekProgram buildWeekProgramUntyped(WeekTemplate week) {
		WeekProgram w = new WeekProgram();
		List<DayProgram> daysProgram = new ArrayList<DayProgram>();
		for (DayTemplate day : week.getDays()) {
			daysProgram.add(buildDayProgram(day, null));
		}
		w.setDays(daysProgram);
		return w;
	}

	@Override
	protected List<WeekProgram> buildWeekPrograms(List<WeekTemplate> wt, WeekTemplate.Type type) {
		List<WeekProgram> weeks = new ArrayList<WeekProgram>();
		int index = 0;
		for (WeekTemplate week : wt) {
			WeekProgram weekProgram = buildWeekProgramUntyped(week);
			weekProgram.setType(type);
			weekProgram.setStatus(WeekProgram.Status.NOT_STARTED);

			if (type == WeekTemplate.Type.BASE && (index == 0)) {
				weekProgram.setStatus(WeekProgram.Status.ACTIVE);
			}
			if (type == WeekTemplate.Type.START) {
				weekProgram.setStatus(WeekProgram.Status.ACTIVE);
			}

			weekProgram.setWorkingStatus(type == WeekTemplate.Type.START ? WeekProgram.WorkingStatus.START : WeekProgram.WorkingStatus.TEMPLATE);

			if (type == WeekTemplate.Type.BASE) {
				weekProgram.setOrder(index);
				weekProgram.setWorkingStatus(WeekProgram.WorkingStatus.WORKING);
				if (index < (currentWeek - 1)) {
					weekProgram.setStatus(WeekProgram.Status.COMPLETE);
				}
				if (index == (currentWeek - 1)) {
					weekProgram.setStatus(WeekProgram.Status.ACTIVE);
				}
			}
			index++;
			weeks.add(weekProgram);
		}
		return weeks;
	}



	/**
	 * Replaces the stream's start data with the stored rows as they are; a null list leaves none.
	 */
	protected void restoreStartData(ProgramData data, Program program) {
		StartDataService startDataService = DbServiceManager.getInstance().getService(StartDataService.class);
		startDataService.deleteAll(startDataService.readByProgramStreamId(program.getStreamId()));
		if (data.getStartData() != null) {
			for (StartData startData : data.getStartData()) {
				startDataService.save(startData);
			}
		}
	}

	public void restoreProgram(ProgramData pd, TrainingStats ts, ProgramState ps, Context context) {
		// Missing input returns without adding anything to the lost-program list.
		if (pd == null || ts == null || ps == null) {
			return;
		}

		DbServiceManager dbServiceManager = DbServiceManager.getInstance();
		TemplateService templateService = dbServiceManager.getService(TemplateService.class);
		try {
			// Any lookup error, such as an unknown sex name for valueOf, is treated like a missing
			// template.
			template = templateService.read(Template.Sex.valueOf(ps.getSex()), pd.isExperience(), ps.getTargetServerId(), pd.getCountDay(), ps.getPriorityServerId());
		} catch (Exception e) {
			Log.d(RestoredProgramGenerator.class.getSimpleName(), e.getMessage(), e);
			template = null;
		}

		if (template == null) {
			Settings.getInstance().getLoseProgram().add(ts.getStreamId());
		} else {
			try {
				exerciseService = serviceFactory.getService(ExerciseDBService.class);
				programService = serviceFactory.getService(ProgramService.class);
				programParameterService = serviceFactory.getService(ProgramParameterService.class);
				this.context = context;

				initialAmount = pd.getInitialAmountPm();
				currentWeek = ps.getCurrentWeek();
				pmValues = ts.getPms();

				// The maps must be recreated because reset nulls them; no sort follows, so the
				// performance index picks by the order of pd.getExercises().
				clearExercises();
				for (String id : pd.getExercises()) {
					registerExerciseById(id);
				}

				Program program = new Program();

				program.setMinRelax(pd.getMinRelax());
				program.setMaxRelax(pd.getMaxRelax());
				program.setStatus(ps.isActive() ? Program.Status.ACTIVE : Program.Status.PAUSE);
				program.setStreamId(ts.getStreamId());
				program.setTargetServerId(ps.getTargetServerId());
				program.setPriorityServerId(ps.getPriorityServerId());
				program.setSexStr(ps.getSex());
				program.setExistExperience(pd.isExperience());
				program.setChangeExercise(pd.getChangeExercise());

				program.setWorkingWeeks(buildWeekPrograms(template.getWeeksBase(), WeekTemplate.Type.BASE));
				program.setTemplateWeeks(buildWeekPrograms(template.getWeeksIntroductory(), WeekTemplate.Type.INTRODUCTORY));
				program.setAddFirst5WeeksPm(false);
				program.setFirstWeeksCount(program.getWorkingWeeks().size() == 10 ? 5 : 3);
				program.setInitialAmountPm(initialAmount);
				program.setCountUniquePm(pd.getCountUniquePm());
				program.setBuyCode(pd.getBuyCode());
				program.setCountDay(ps.getCountDay());

				// Runs before the new save, so the old program no longer carries the stream id and
				// ends up FAIL.
				Program oldProgram = programService.readByUniqueId(ts.getStreamId());
				if (oldProgram != null) {
					oldProgram.setStatus(Program.Status.FAIL);
					oldProgram.setStreamId("");
					programService.save(oldProgram);
				}

				programService.save(program);

				restoreStartData(pd, program);
				programParameterService.save(new ProgramParameter(program.getId(), template));
				// Reached only on success; if a step throws, this run's state stays in the fields.
				reset();
			} catch (Exception e) {
				// A missing pm value or exercise also ends here, through unboxing or a null
				// exercise.
				Log.d(RestoredProgramGenerator.class.getSimpleName(), e.getMessage(), e);
				Settings.getInstance().getLoseProgram().add(ts.getStreamId());
			}
		}
	}

	/**
	 * Same as registerExercise, but reads the exercise by server id first.
	 */
	public void registerExerciseById(String exerciseId) {
		ExerciseDBService exerciseDBService = DbServiceManager.getInstance().getService(ExerciseDBService.class);
		Exercise e = exerciseDBService.readByServerId(exerciseId);

		Map<String, List<Exercise>> map = e.getType() == Exercise.Type.BASE ? baseExercises : isolationExercises;
		if (!map.containsKey(e.getMuscleGroupServerId())) {
			map.put(e.getMuscleGroupServerId(), new ArrayList<Exercise>());
		}
		map.get(e.getMuscleGroupServerId()).add(e);
	}

	@Override
	protected boolean isSameAsNext(DayTemplate day, int i, MuscleGroupDayTemplate mgd) {
		MuscleGroupDayTemplate next = null;
		boolean result = false;

		if (i < day.getMuscleGroupsDayTemplate().size() - 1) {
			next = day.getMuscleGroupsDayTemplate().get(i + 1);
		}
		if (next != null) {
			if (mgd.getMuscleGroupServerId().equals(next.getMuscleGroupServerId()) &&
					mgd.getTypeName().equals(next.getTypeName()) &&
					mgd.getPerformanceIndex().equals(next.getPerformanceIndex())) {
				result = true;
			}
		}

		return result;
	}

	protected double getPmValue(String exerciseServerId) {
		// Unboxing throws NullPointerException when the id has no stored value.
		return pmValues.get(exerciseServerId);
	}

}
