/*
 * Builds a training Program from a Template and optional per-exercise results (pms), then saves
 * and syncs it. Callers first fill the base and isolation exercise lists per muscle group with
 * registerExercise, then call sortExercises. A start method then calls init, builds the week, day
 * and exercise programs by picking exercises by performance index, computes limiting maxima, and
 * saves the program, its parameters and its start data. Last, reset clears all per-run state. The
 * shared singleton carries state in fields between these calls, so runs must not interleave, and
 * because reset nulls the exercise maps, clearExercises must run before exercises are registered
 * again.
 */
package by.soldalio.mobiletrainer.program;

import android.content.Context;
import android.util.Log;

import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.dao.model.DayInfo;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.DayTemplate;
import by.soldalio.mobiletrainer.dao.model.DefaultLimitingMaximum;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.dao.model.MuscleGroupDayTemplate;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.ProgramParameter;
import by.soldalio.mobiletrainer.dao.model.StartData;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.dao.model.WeekTemplate;
import by.soldalio.mobiletrainer.model.ExerciseResult;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.model.comparator.PerformanceComparator;
import by.soldalio.mobiletrainer.sync.BaseSync;
import by.soldalio.mobiletrainer.sync.FirebaseProgramSync;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseDBService;
import by.soldalio.mobiletrainer.service.data.ProgramParameterService;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.StartDataService;
import by.soldalio.mobiletrainer.service.program.ExerciseWeightChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ProgramGenerator {

	/**
	 * Used as the approaches count, and negated as the repetitions count, for weightless exercises
	 * that get no computed limiting maximum.
	 */
	protected final static Integer DEFAULT_COUNT = 4;

	protected ExerciseDBService exerciseService;
	protected ProgramService programService;
	protected ProgramParameterService programParameterService;

	protected Template template;
	/**
	 * Results keyed by exercise server id; null means no results were supplied, which makes every
	 * exercise get a computed limiting maximum.
	 */
	protected Map<String, ExerciseResult> pms;

	protected Map<String, List<Exercise>> isolationExercises = new HashMap<String, List<Exercise>>();
	protected Map<String, List<Exercise>> baseExercises = new HashMap<String, List<Exercise>>();
	/**
	 * Sum of limiting maxima over distinct exercises, counted once each through uniqueExerciseIds.
	 */
	protected Double initialAmount;
	protected List<String> uniqueExerciseIds;
	protected Context context;

	protected DbServiceManager serviceFactory;
	protected Settings userData;

	/**
	 * 1-based working week to start from; -1 (or any value below 1) means start at the first start
	 * or working week.
	 */
	protected int currentWeek = -1;
	/**
	 * When set, a saved program with this server id lends its id to the new program, and the
	 * program is flagged as changeExercise.
	 */
	protected String programStreamId = null;
	/**
	 * False saves the program as PAUSE and skips the sync in syncNewProgram.
	 */
	protected boolean active = true;

	/**
	 * Protected so the restoring subclass can build its own singleton on the same services and
	 * settings.
	 */
	protected ProgramGenerator() {
		serviceFactory = DbServiceManager.getInstance();
		userData = Settings.getInstance();
	}

	private static ProgramGenerator instance;

	public static synchronized ProgramGenerator getInstance() {
		if (instance == null) {
			instance = new ProgramGenerator();
		}
		return instance;
	}

	/**
	 * Leaves currentWeek, programStreamId and active untouched, so values set by startWithWeek or
	 * startTestProgramForStream before this call survive.
	 */
	private void init(Template template, Map<String, ExerciseResult> pms, Context context) {
		this.template = template;
		this.pms = pms;
		exerciseService = serviceFactory.getService(ExerciseDBService.class);

		programService = serviceFactory.getService(ProgramService.class);
		programParameterService = serviceFactory.getService(ProgramParameterService.class);

		uniqueExerciseIds = new ArrayList<>();
		this.context = context;
		initialAmount = 0.0;
	}

	private void fillAndSave(Program program) {
		// Must run before the old-program lookup, since it may derive the stream id from the
		// purchase.
		resolveStreamId();

		if (programStreamId != null) {
			Program oldProgram = programService.readByServerId(programStreamId);
			if (oldProgram != null) {
				program.setId(oldProgram.getId());
			}
		}
		Settings.clearStartWeekCache();

		program.setStatus(active ? Program.Status.ACTIVE : Program.Status.PAUSE);
		program.setExistExperience(template.getExistsExperience());
		program.setStreamId(programStreamId == null ? UUID.randomUUID().toString() : programStreamId);
		program.setTargetServerId(template.getTargetServerId());
		program.setPriorityServerId(template.getPriorityServerId());
		program.setSexStr(userData.getSex().toString());
		program.setWorkingWeeks(buildWeekPrograms(template.getWeeksBase(), WeekTemplate.Type.BASE));
		program.setTemplateWeeks(buildWeekPrograms(template.getWeeksIntroductory(), WeekTemplate.Type.INTRODUCTORY));
		program.setAddFirst5WeeksPm(false);
		// Ten working weeks give 5 first weeks; any other count gives 3.
		program.setFirstWeeksCount(program.getWorkingWeeks().size() == 10 ? 5 : 3);
		program.setInitialAmountPm(initialAmount);
		program.setCountUniquePm(uniqueExerciseIds.size());
		program.setBuyCode(template.getBuyCode());
		program.setCountDay(template.getNumberInWeek());
		program.setChangeExercise(programStreamId != null);

		// Week statuses are set before the save so they are stored with the program.
		markWeekStatuses(program);
		// The program that is current before this one is saved is marked PAUSE first.
		pauseCurrentProgram();
		programService.save(program);

		// Runs after the save, so the parameter takes the id the program has after saving.
		programParameterService.save(new ProgramParameter(program.getId(), template));
		if (pms != null) {
			saveStartData(program);
		}
		syncNewProgram(program);
	}

	/**
	 * Only for templates with a non-empty buy code and no stream id yet: reads the purchase by the
	 * user's unique buy id, gives it a random UUID stream id if it has none and saves it, so every
	 * program built from that purchase shares one stream id.
	 */
	private void resolveStreamId() {
		if (!template.getBuyCode().isEmpty()) {
			BuyService buyService = serviceFactory.getService(BuyService.class);
			if (programStreamId == null) {
				Buy buy = buyService.readByUniqueId(userData.getUniqueBuyId());
				if (buy.getProgramStreamId() == null || buy.getProgramStreamId().isEmpty()) {
					buy.setProgramStreamId(UUID.randomUUID().toString());
					buyService.save(buy);
				}
				programStreamId = buy.getProgramStreamId();
			}
		}
	}

	/**
	 * Starts from the template default. Only when that is not positive and pms exist does it take
	 * weight times the coefficient for the repetition count. For example, weight 80 with count 5
	 * uses getPMCoefficients()[4], and a coefficient of 1.1 there gives 88. The value returned is
	 * added to initialAmount the first time an exercise id is seen.
	 */
	protected double computeLimitingMaximum(MuscleGroupDayTemplate mgd, String exerciseServerId) {
		double limitingMaximumPM = defaultLimitingMaximum(mgd);

		Exercise e = exerciseService.readByServerId(exerciseServerId);

		if (pms != null && limitingMaximumPM <= 0) {
			ExerciseResult pm = pms.get(exerciseServerId);
			// A zero or near-zero weight counts as no result and keeps the default value.
			if (pm.getWeight() > 0.00001) {
				limitingMaximumPM = pm.getWeight() * e.getPMCoefficients()[pm.getCount() - 1];
			}
		}

		if (uniqueExerciseIds.indexOf(exerciseServerId) == -1) {
			initialAmount += limitingMaximumPM;
			uniqueExerciseIds.add(exerciseServerId);
		}
		return limitingMaximumPM;
	}

	/**
	 * The first template default matching muscle group, type name and performance index, or -1.
	 */
	protected double defaultLimitingMaximum(MuscleGroupDayTemplate mgd) {
		for (DefaultLimitingMaximum dlm : template.getDefaultLimitingMaximum()) {
			if (dlm.getMuscleGroupServerId().equals(mgd.getMuscleGroupServerId()) &&
					dlm.getTypeName().equals(mgd.getTypeName()) &&
					dlm.getPerformanceIndex().equals(mgd.getPerformanceIndex())) {
				return dlm.getLimitingMaximum();
			}
		}
		return -1;
	}

	/**
	 * Each muscle-group slot gets an exercise by its performance index. An untested start exercise
	 * becomes three estimation sets. Otherwise consecutive equal slots merge: for slots A, A, B,
	 * the first A is built with lastInGroup false and added only if its exercise does not allow
	 * weight, the second A is added as the last in its group, and B is added. Every slot still
	 * goes through createExerciseProgram, so its limiting maximum counts toward initialAmount.
	 */
	protected DayProgram buildDayProgram(DayTemplate day, WeekTemplate.Type type) {
		DayProgram dayProgram = new DayProgram();
		List<ExerciseProgram> exercisesProgram = new ArrayList<ExerciseProgram>();
		for (int i = 0; i < day.getMuscleGroupsDayTemplate().size(); i++) {
			MuscleGroupDayTemplate mgd = day.getMuscleGroupsDayTemplate().get(i);
			String exerciseServerId = findExerciseServerId(mgd);
			if (isStartExerciseUntested(exerciseServerId, type)) {
				for (int j = 0; j < 3; j++) {
					exercisesProgram.add(createExerciseSet(mgd, j, exerciseServerId));
				}
			} else {
				boolean isSameWithNext = isSameAsNext(day, i, mgd);

				if (exerciseServerId.isEmpty()) {
					exerciseServerId = "";
				}
				ExerciseProgram ex = createExerciseProgram(mgd, !isSameWithNext, exerciseServerId);
				// Every built exercise starts with zero completed.
				ex.setNumberCompleted(0);
				if (!ExerciseWeightChecker.isWeightAllowed(exerciseService.readByServerId(exerciseServerId)) || !isSameWithNext) {
					exercisesProgram.add(ex);
				}
			}
		}
		dayProgram.setExercisesProgram(exercisesProgram);
		dayProgram.setmDayInfoList(DayInfo.cloneItems(day.getDayInfo()));
		dayProgram.setStatus(DayProgram.Status.NOT_STARTED);
		dayProgram.setTime(0);

		return dayProgram;
	}

	/**
	 * Three estimation sets for an exercise with no tested result: index 0 is 12 reps at 0%, index
	 * 1 is 10 reps at 50%, and index 2 is zero approaches and reps at 70% and closes the group.
	 * The limiting maximum is 0 because there is no result to base it on.
	 */
	protected ExerciseProgram createExerciseSet(MuscleGroupDayTemplate mgd, int index, String exerciseServerId) {
		ExerciseProgram result = new ExerciseProgram();
		result.setResult(ExerciseProgram.Result.ESTIMATION);
		result.setCheckpoint(mgd.getCheckpoint());
		result.setExerciseServerId(exerciseServerId);

		switch (index) {
			case 0:
				result.setApproachesCount(1);
				result.setRepetitionsCount(12);
				result.setPercentLimitingMaximum(0);
				break;
			case 1:
				result.setApproachesCount(1);
				result.setRepetitionsCount(10);
				result.setPercentLimitingMaximum(50);
				break;
			case 2:
				result.setApproachesCount(0);
				result.setRepetitionsCount(0);
				result.setPercentLimitingMaximum(70);
				break;
		}
		result.setTypeName(mgd.getTypeName());
		result.setPerformanceIndex(mgd.getPerformanceIndex());
		result.setLastInGroup(index == 2);

		result.setLimitingMaximum(0d);
		return result;
	}

	protected ExerciseProgram createExerciseProgram(MuscleGroupDayTemplate mgd, boolean lastInGroup, String exerciseServerId) {
		ExerciseProgram result = createPlainExerciseProgram(mgd, lastInGroup, exerciseServerId);

		// Without pms every exercise is computed. With pms, only exercises that have an entry or a
		// positive template default are computed, because computeLimitingMaximum reads the entry
		// when there is no default.
		if (pms == null || pms.containsKey(exerciseServerId) || defaultLimitingMaximum(mgd) > 0) {
			result.setLimitingMaximum(computeLimitingMaximum(mgd, exerciseServerId));
		} else {
			result.setLimitingMaximum(0d);

			Exercise exercise = exerciseService.readByServerId(exerciseServerId);
			// Exercises without weight fall back to the default approach count
			if (exercise != null && !exercise.getWeight()) {
				result.setApproachesCount(DEFAULT_COUNT);
				// Repetitions are stored as the negated default, so -4.
				result.setRepetitionsCount(-DEFAULT_COUNT);
			}
		}

		return result;
	}

	protected WeekProgram buildWeekProgram(WeekTemplate week, WeekTemplate.Type type) {
		WeekProgram w = new WeekProgram();
		List<DayProgram> daysProgram = new ArrayList<DayProgram>();
		for (DayTemplate day : week.getDays()) {
			daysProgram.add(buildDayProgram(day, type));
		}
		w.setDays(daysProgram);
		return w;
	}

	/**
	 * The performance index is 1-based into the list for the muscle group, so index 2 picks the
	 * second exercise in the order left by sortExercises. Any failure, such as a missing list, an
	 * out-of-range index or a null entry, is logged and gives an empty id.
	 */
	protected String findExerciseServerId(MuscleGroupDayTemplate mgd) {
		Map<String, List<Exercise>> map = mgd.getType() == Exercise.Type.BASE ? baseExercises : isolationExercises;

		String result;
		try {
			Exercise e = map.get(mgd.getMuscleGroupServerId()).get(mgd.getPerformanceIndex() - 1);
			result = e.getServerId();
		} catch (Exception ex) {
			result = "";
			Log.e(ex.getMessage(), ex.getMessage(), ex);
		}
		return result;
	}

	/**
	 * Each week is NOT_STARTED; markWeekStatuses later sets the active week. START weeks get
	 * working status START, BASE weeks get WORKING and their position as order, and any other type
	 * gets TEMPLATE.
	 */
	protected List<WeekProgram> buildWeekPrograms(List<WeekTemplate> wt, WeekTemplate.Type type) {
		List<WeekProgram> weeks = new ArrayList<WeekProgram>();
		int index = 0;
		for (WeekTemplate week : wt) {
			WeekProgram weekProgram = buildWeekProgram(week, type);
			weekProgram.setType(type);
			weekProgram.setStatus(WeekProgram.Status.NOT_STARTED);
			weekProgram.setWorkingStatus(type == WeekTemplate.Type.START ? WeekProgram.WorkingStatus.START : WeekProgram.WorkingStatus.TEMPLATE);

			if (type == WeekTemplate.Type.BASE) {
				weekProgram.setOrder(index);
				weekProgram.setWorkingStatus(WeekProgram.WorkingStatus.WORKING);
			}
			index++;
			weeks.add(weekProgram);
		}
		return weeks;
	}

	/**
	 * Appends to the list for the muscle group, creating the list on first use; duplicates are not
	 * checked.
	 */
	public void registerExercise(Exercise e) {
		Map<String, List<Exercise>> map = e.getType() == Exercise.Type.BASE ? baseExercises : isolationExercises;
		if (!map.containsKey(e.getMuscleGroupServerId())) {
			map.put(e.getMuscleGroupServerId(), new ArrayList<Exercise>());
		}
		map.get(e.getMuscleGroupServerId()).add(e);
	}

	protected void saveStartData(Program program) {
		StartDataService startDataService = serviceFactory.getService(StartDataService.class);
		// Start data of the same stream is deleted first, so a rebuilt program replaces it rather
		// than adding to it.
		startDataService.deleteAll(startDataService.readByProgramStreamId(program.getStreamId()));
		for (ExerciseResult er : pms.values()) {
			// Only results with a non-zero count are stored, and only their count and exercise id.
			if (er.getCount() != 0) {
				StartData startData = new StartData();
				startData.setCount(er.getCount());
				startData.setExerciseServerId(er.getExerciseServerId());
				startData.setProgramStreamId(program.getStreamId());
				startDataService.save(startData);
			}
		}
	}

	/**
	 * currentWeek and the stream id are set before startNewProgram because init does not overwrite
	 * them.
	 */
	public void startWithWeek(Template template, Map<String, ExerciseResult> pms, int week, String programStreamId, Context context) {
		currentWeek = week;
		this.programStreamId = programStreamId;
		startNewProgram(template, pms, context);
	}

	public void startNewProgram(Template template, Map<String, ExerciseResult> pms, Context context) {
		init(template, pms, context);

		Program program = new Program();

		// The rest time is a "min-max" string, so "60-90" gives 60 and 90; a value without a dash
		// or a non-number throws.
		String[] relax = template.getTimeRelax().split("-");
		program.setMinRelax(Integer.parseInt(relax[0]));
		program.setMaxRelax(Integer.parseInt(relax[1]));

		fillAndSave(program);

		// Runs only after a successful save, so an exception leaves this run's state in the
		// fields.
		reset();
	}

	public void startTestProgramForStream(Template template, Map<String, ExerciseResult> pms, Context context, String streamId) {
		programStreamId = streamId;
		// Inactive makes the program saved as PAUSE and skips the sync.
		active = false;
		startTestProgram(template, pms, context);
	}

	/**
	 * True when the next slot has the same muscle group, type name and performance index; the last
	 * slot is never the same as a next one.
	 */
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

	/**
	 * True only in START weeks for an exercise whose pms entry has a count of 0; an exercise with
	 * no entry is not expanded.
	 */
	protected boolean isStartExerciseUntested(String exerciseServerId, WeekTemplate.Type type) {
		ExerciseResult result = pms == null ? null : pms.get(exerciseServerId);

		return type == WeekTemplate.Type.START && result != null && result.getCount() == 0;
	}

	protected ExerciseProgram createPlainExerciseProgram(MuscleGroupDayTemplate mgd, boolean lastInGroup, String exerciseServerId) {
		ExerciseProgram result = new ExerciseProgram();
		// Only the last exercise of a merged run is NOT_STARTED; the earlier ones are EASY.
		result.setResult(lastInGroup ? ExerciseProgram.Result.NOT_STARTED : ExerciseProgram.Result.EASY);
		result.setCheckpoint(mgd.getCheckpoint());
		result.setTypeName(mgd.getTypeName());
		result.setPerformanceIndex(mgd.getPerformanceIndex());
		result.setLastInGroup(lastInGroup);
		result.setExerciseServerId(exerciseServerId);

		result.setPercentLimitingMaximum(mgd.getPercentLimitingMaximum());
		result.setApproachesCount(mgd.getApproachesCount());
		result.setRepetitionsCount(mgd.getRepetitionsCount());
		return result;
	}

	/**
	 * Needed after reset, which nulls both maps.
	 */
	public void clearExercises() {
		baseExercises = new HashMap<>();
		isolationExercises = new HashMap<>();
	}

	protected void syncNewProgram(Program program) {
		if (active) {
			FirebaseProgramSync sync = new FirebaseProgramSync(context);
			// Both outcomes are ignored; the local save has already happened.
			sync.syncWithBuy(program, new BaseSync.SyncCallback() {
				@Override
				public void onSuccess() {

				}

				@Override
				public void onFailure() {

				}
			});
		}
	}

	public void startTestProgram(Template template, Map<String, ExerciseResult> pms, Context context) {
		init(template, pms, context);

		Program program = new Program();

		String[] relax = template.getTimeRelax().split("-");
		program.setMinRelax(Integer.parseInt(relax[0]));
		program.setMaxRelax(Integer.parseInt(relax[1]));

		// Start weeks come from the template's test weeks, so markWeekStatuses activates the first
		// of them unless a current week was set.
		program.setStartWeeks(buildWeekPrograms(this.template.getWeekTest(), WeekTemplate.Type.START));

		fillAndSave(program);

		userData.setShowIntroductoryWeekHint(false);

		reset();
	}

	/**
	 * Sorting gives the order that findExerciseServerId indexes by performance, so it must run
	 * after registration and before a start method.
	 */
	public void sortExercises() {
		for (Map.Entry<String, List<Exercise>> e : baseExercises.entrySet()) {
			Collections.sort(e.getValue(), new PerformanceComparator());
		}
		for (Map.Entry<String, List<Exercise>> e : isolationExercises.entrySet()) {
			Collections.sort(e.getValue(), new PerformanceComparator());
		}
	}

	/**
	 * With currentWeek 3, working weeks 0 and 1 become COMPLETE and week 2 becomes ACTIVE; a week
	 * past the working-week count throws. Otherwise the first start week is activated if there are
	 * start weeks, else the first working week.
	 */
	protected void markWeekStatuses(Program program) {
		if (currentWeek > 0) {
			for (int i = 0; i < currentWeek - 1; i++) {
				program.getWorkingWeeks().get(i).setStatus(WeekProgram.Status.COMPLETE);
			}
			program.getWorkingWeeks().get(currentWeek - 1).setStatus(WeekProgram.Status.ACTIVE);
		} else {
			if (program.getStartWeeks() != null) {
				program.getStartWeeks().get(0).setStatus(WeekProgram.Status.ACTIVE);

			} else {
				program.getWorkingWeeks().get(0).setStatus(WeekProgram.Status.ACTIVE);
			}
		}
	}

	/**
	 * Restores the defaults (active true, currentWeek -1, no stream id) and clears the chosen
	 * template id and unique buy id in the saved settings, so each start needs fresh input.
	 */
	protected void reset() {
		baseExercises = null;
		isolationExercises = null;

		template = null;
		pms = null;
		exerciseService = null;
		programService = null;
		programParameterService = null;

		uniqueExerciseIds = null;
		initialAmount = 0.0;
		currentWeek = -1;

		programStreamId = null;
		active = true;
		context = null;

		userData.setTemplateId(-1L);
		userData.setUniqueBuyId("");
		userData.saveSettings();
	}

	/**
	 * The previously current program is saved as PAUSE and pushed to the remote copy with no
	 * completion listener.
	 */
	protected void pauseCurrentProgram() {
		Program currentProgram = programService.getCurrentProgram();
		if (currentProgram != null) {
			currentProgram.setStatus(Program.Status.PAUSE);
			programService.save(currentProgram);
			(new FirebaseProgramSync(context)).pushProgramInfo(currentProgram, (com.google.android.gms.tasks.OnCompleteListener) null);
		}
	}


}
