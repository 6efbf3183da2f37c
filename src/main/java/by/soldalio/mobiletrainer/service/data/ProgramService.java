/*
 * Loads and stores training programs through greenDAO and fills in each program's related weeks,
 * target and priority from the sibling services. A static field caches the active program and is
 * shared by all instances. Week saves clear the cache, and save then refills it from the database.
 * getCurrentProgramForSafe is a second load path that falls back to column-by-column SQL reads
 * when the entity query throws. readCurrentInfo also keeps at most one program active by pausing
 * the later ones.
 */
package by.soldalio.mobiletrainer.service.data;

import android.database.Cursor;
import android.util.Log;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.ProgramDao;
import by.soldalio.mobiletrainer.dao.db.TargetDao;
import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.ProgramParameter;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.model.ProgramItem;
import by.soldalio.mobiletrainer.model.Settings;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ProgramService extends BaseService<Program> {

    private static final String TAG = "save";
    /**
     * Set only by getCurrentProgram and cleared to null on week saves. Lookups by stream id and by
     * id check it before querying.
     */
    protected static Program currentProgram = null;
    private WeekProgramService mWeekProgramDBService;
    private TargetService mTargetDBService;
    private PriorityService mPriorityDBService;

    /**
     * The week, target and priority services are taken from the DbServiceManager singleton here,
     * so they must be obtainable when this service is built.
     */
    protected ProgramService(DaoSession session) {
        super(session);
        DbServiceManager dbServiceManager = DbServiceManager.getInstance();
        mWeekProgramDBService = dbServiceManager.getService(WeekProgramService.class);
        mTargetDBService = dbServiceManager.getService(TargetService.class);
        mPriorityDBService = dbServiceManager.getService(PriorityService.class);
    }

    /**
     * Fills the program's relations with five lookups: three week lists split by working status,
     * the target, and the priority. Priority stays null when the program has no priority server
     * id.
     */
    private void addModels(Program program) {
        program.setWorkingWeeks(mWeekProgramDBService.readByWorkingStatusAndProgramId(program.getId(),
                WeekProgram.WorkingStatus.WORKING));
        program.setTemplateWeeks(mWeekProgramDBService.readByWorkingStatusAndProgramId(program.getId(),
                WeekProgram.WorkingStatus.TEMPLATE));
        program.setStartWeeks(mWeekProgramDBService.readByWorkingStatusAndProgramId(program.getId(),
                WeekProgram.WorkingStatus.START));
        program.setTarget(mTargetDBService.readByServerId(program.getTargetServerId()));
        program.setPriority(program.getPriorityServerId() == null ? null :
                mPriorityDBService.readByServerId(program.getPriorityServerId()));
    }

    /**
     * save and saveAll call this after the base save, so each week is stamped with the program id
     * the program carries at that point.
     */
    private void saveWeeks(Program program) {
        if (program == null) {
            return;
        }
        List<WeekProgram> weekProgramList = new ArrayList<WeekProgram>();
        if (program.getWorkingWeeks() != null) {
            for (WeekProgram weekProgram : program.getWorkingWeeks()) {
                weekProgram.setProgramId(program.getId());
            }
            // Template weeks are stamped and added only when the working-week list is non-null.
            for (WeekProgram weekProgram : program.getTemplateWeeks()) {
                weekProgram.setProgramId(program.getId());
            }
            weekProgramList.addAll(program.getWorkingWeeks());
            weekProgramList.addAll(program.getTemplateWeeks());
        }
        if (program.getStartWeeks() != null) {
            for (WeekProgram weekProgram : program.getStartWeeks()) {
                weekProgram.setProgramId(program.getId());
            }
            weekProgramList.addAll(program.getStartWeeks());
        }

        mWeekProgramDBService.saveAll(weekProgramList);
        // The cached program holds the old week lists, so it is dropped.
        setCache(null);
    }

    protected static void setCache(Program program) {
        currentProgram = program;
    }

    /**
     * Compares the cached program's id with the argument, so a cached program that is no longer
     * active is still returned on a match.
     */
    public Program checkCache(long programId) {
        return (currentProgram != null && currentProgram.getId() == programId) ? currentProgram : null;
    }

    /**
     * Builds the list-row view of a program. Target and priority names fall back to fixed English
     * and Russian labels when the server id is null or its lookup finds nothing. In the other case
     * the lookup runs a second time to read the name.
     */
    protected ProgramItem createInfoData(Program program) {
        ProgramItem programInfoItem = new ProgramItem();
        if (program.getPriorityServerId() == null
                || mPriorityDBService.readByServerId(program.getPriorityServerId()) == null) {
            I18n i18n = new I18n();
            i18n.setEn("No Target - old program");
            i18n.setRu("Без приоритета - старая программа");
            programInfoItem.setPriorityName(i18n);
        } else {
            programInfoItem.setPriorityName(mPriorityDBService.readByServerId(program.getPriorityServerId()).getName());
        }

        if (program.getTargetServerId() == null
                || mTargetDBService.readByServerId(program.getTargetServerId()) == null) {
            I18n i18n = new I18n();
            i18n.setEn("No Name - old program");
            i18n.setRu("Без названия - старая программа");
            programInfoItem.setTargetName(i18n);
        } else {
            programInfoItem.setTargetName(mTargetDBService.readByServerId(program.getTargetServerId()).getName());
        }

        programInfoItem.setSex(program.getSex());
        programInfoItem.setCountDay(program.getCountDay());
        programInfoItem.setCurrentWeekIndex(mWeekProgramDBService.getCurrentWeekIndex(program.getId()));
        programInfoItem.setWeekCount(mWeekProgramDBService.getWeekCount(program.getId()));
        programInfoItem.setStreamId(program.getStreamId());
        // True only for ACTIVE. PAUSE and every other status give false.
        programInfoItem.setActive(program.getStatus().equals(Program.Status.ACTIVE));

        return programInfoItem;
    }

    /**
     * Returns the cache whenever it is set, without checking status. Otherwise it takes the last
     * ACTIVE row in query order, fills its relations and caches it.
     */
    public Program getCurrentProgram() {
        if (currentProgram != null) {
            return currentProgram;
        }
        List<Program> list = getDaoObject(getSession()).queryBuilder().where(ProgramDao.Properties.Status.eq(Program.Status.ACTIVE)).list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        Program program = list.get(list.size() - 1);
        if (program == null) {
            return null;
        }

        addModels(program);
        setCache(program);
        return program;
    }

    /**
     * Returns the active program even when the entity query throws, by rebuilding the program from
     * raw column reads. Week and target loads each return null on failure, while a failed priority
     * load is only logged. The result is never cached.
     */
    public Program getCurrentProgramForSafe() {
        Program program = null;
        Long programId = null;
        try {
            List<Program> list = getDaoObject(getSession()).queryBuilder().where(ProgramDao.Properties.Status.eq(Program.Status.ACTIVE)).list();
            if (list == null || list.isEmpty()) {
                return null;
            }
            program = list.get(list.size() - 1);
            if (program == null) {
                return null;
            }
            programId = program.getId();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);

            // the entity could not be loaded, so read the active program column by column
            program = new Program();

            // Each getData call runs its own query over the ACTIVE rows and returns a new cursor
            // per column. The per-column fallback is passed last, for example a random UUID for
            // the stream id.
            programId = CursorUtils.getLong(getData(ProgramDao.Properties.Id.columnName, Program.Status.ACTIVE.toString()), ProgramDao.Properties.Id.columnName);

            program.setId(programId);
            program.setBuyCode(CursorUtils.getString(getData(ProgramDao.Properties.BuyCode.columnName, Program.Status.ACTIVE.toString()), ProgramDao.Properties.BuyCode.columnName, ""));
            program.setStreamId(CursorUtils.getString(getData(ProgramDao.Properties.StreamId.columnName, Program.Status.ACTIVE.toString()), ProgramDao.Properties.StreamId.columnName, UUID.randomUUID().toString()));
            program.setTargetServerId(CursorUtils.getString(getData(ProgramDao.Properties.TargetServerId.columnName, Program.Status.ACTIVE.toString()), ProgramDao.Properties.TargetServerId.columnName, null));
            program.setPriorityServerId(CursorUtils.getString(getData(ProgramDao.Properties.PriorityServerId.columnName, Program.Status.ACTIVE.toString()), ProgramDao.Properties.PriorityServerId.columnName, "none"));
            program.setAddFirst5WeeksPm(CursorUtils.getBoolean(getData(ProgramDao.Properties.AddFirst5WeeksPm.columnName, Program.Status.ACTIVE.toString()), ProgramDao.Properties.AddFirst5WeeksPm.columnName, false));
            program.setCountUniquePm(CursorUtils.getInteger(getData(ProgramDao.Properties.CountUniquePm.columnName, Program.Status.ACTIVE.toString()), ProgramDao.Properties.CountUniquePm.columnName, 0));
            program.setFirstWeeksCount(CursorUtils.getInteger(getData(ProgramDao.Properties.FirstWeeksCount.columnName, Program.Status.ACTIVE.toString()), ProgramDao.Properties.FirstWeeksCount.columnName, -1));
            program.setInitialAmountPm(CursorUtils.getDouble(getData(ProgramDao.Properties.InitialAmountPm.columnName, Program.Status.ACTIVE.toString()), ProgramDao.Properties.InitialAmountPm.columnName, 0.0));
            program.setSexStr(CursorUtils.getString(getData(ProgramDao.Properties.Sex.columnName, Program.Status.ACTIVE.toString()), ProgramDao.Properties.Sex.columnName, Settings.getInstance().getSex().toString()));
            program.setExistExperience(CursorUtils.getBoolean(getData(ProgramDao.Properties.ExistExperience.columnName, Program.Status.ACTIVE.toString()), ProgramDao.Properties.ExistExperience.columnName, false));
        }

        try {
            program.setWorkingWeeks(mWeekProgramDBService.readByWorkingStatusAndProgramIdForSafe(programId, WeekProgram.WorkingStatus.WORKING));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        try {
            program.setTemplateWeeks(mWeekProgramDBService.readByWorkingStatusAndProgramIdForSafe(programId, WeekProgram.WorkingStatus.TEMPLATE));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        try {
            program.setStartWeeks(mWeekProgramDBService.readByWorkingStatusAndProgramIdForSafe(programId, WeekProgram.WorkingStatus.START));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        try {
            program.setTarget(mTargetDBService.readByServerIdForSafe(program.getTargetServerId()));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        try {
            // A missing priority id is looked up as the literal "none".
            if (program.getPriorityServerId() == null) {
                program.setPriority(mPriorityDBService.readByServerId("none"));
            } else {
                program.setPriority(mPriorityDBService.readByServerId(program.getPriorityServerId()));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // A value of -1 marks a missing relax bound and sends both bounds to the fallback below.
        Integer minRelax = CursorUtils.getInteger(getData(ProgramDao.Properties.MinRelax.columnName, Program.Status.ACTIVE.toString()), ProgramDao.Properties.MinRelax.columnName, -1);
        Integer maxRelax = CursorUtils.getInteger(getData(ProgramDao.Properties.MaxRelax.columnName, Program.Status.ACTIVE.toString()), ProgramDao.Properties.MaxRelax.columnName, -1);
        // The first working week's day count is used only when the column has no value, so then
        // there must be at least one working week.
        Integer countDay = CursorUtils.getInteger(getData(ProgramDao.Properties.CountDay.columnName, Program.Status.ACTIVE.toString()), ProgramDao.Properties.CountDay.columnName, -1);
        if (countDay == -1) {
            countDay = program.getWorkingWeeks().get(0).getDays().size();
        }
        Boolean changeExercise = CursorUtils.getBoolean(getData(ProgramDao.Properties.ChangeExercise.columnName, Program.Status.ACTIVE.toString()), ProgramDao.Properties.ChangeExercise.columnName, false);

        // When either bound is missing, both are taken from the program's parameter timeRelax text
        // split on "-". For example "60-90" gives min 60 and max 90, replacing even a bound that
        // was read.
        if (minRelax == -1 || maxRelax == -1) {
            ProgramParameterService service = DbServiceManager.getInstance().getService(ProgramParameterService.class);
            ProgramParameter programParameter = service.readByProgramId(programId);
            String[] split = programParameter.getTimeRelax().split("-");
            minRelax = Integer.parseInt(split[0]);
            maxRelax = Integer.parseInt(split[1]);
        }

        program.setMinRelax(minRelax);
        program.setMaxRelax(maxRelax);
        program.setChangeExercise(changeExercise);
        program.setCountDay(countDay);
        // Status is forced to ACTIVE because every column above was read from ACTIVE rows only.
        program.setStatusStr(Program.Status.ACTIVE.toString());
        return program;
    }

    @Override
    protected AbstractDao<Program, Long> getDaoObject(DaoSession session) {
        return session.getProgramDao();
    }

    /**
     * The column name is concatenated into the SQL while the status is bound as a parameter. The
     * cursor stays null when rawQuery throws, after the error is logged.
     */
    protected Cursor getData(String field, String status) {
        Cursor cursor = null;
        try {
            cursor = getDaoObject(getSession()).getDatabase().rawQuery("SELECT " + field
                    + " FROM PROGRAM "
                    + "WHERE " + ProgramDao.Properties.Status.columnName + " = ? ", new String[]{status});
        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        }
        return cursor;
    }

    /**
     * Matches on stream id, first against the cache and then by a unique query. It returns -1 when
     * no row has that stream id.
     */
    public long getProgramId(String streamId) {
        if (currentProgram != null && currentProgram.getStreamId().equals(streamId)) {
            return currentProgram.getId();
        }
        Program program = getDaoObject(getSession()).queryBuilder().where(ProgramDao.Properties.StreamId.eq(streamId)).unique();
        return program != null ? program.getId() : -1;
    }

    /**
     * Same lookup as getProgramId but only reports presence.
     */
    public boolean isProgramExist(String streamId) {
        return (currentProgram != null && currentProgram.getStreamId().equals(streamId))
                ? true : getDaoObject(getSession()).queryBuilder().where(ProgramDao.Properties.StreamId.eq(streamId)).unique() != null;
    }

    /**
     * Every program gets its relations filled, costing five lookups per program.
     */
    @Override
    public List<Program> readAll() {
        List<Program> programList = super.readAll();
        for (Program program : programList) {
            addModels(program);
        }

        return programList;
    }

    /**
     * Despite its name it matches the stream id. A cache hit is returned as is, while a row loaded
     * from the database gets its relations filled.
     */
    public Program readByServerId(String streamId) {
        if (currentProgram != null && currentProgram.getStreamId().equals(streamId)) {
            return currentProgram;
        }
        Program program = getDaoObject(getSession()).queryBuilder().where(ProgramDao.Properties.StreamId.eq(streamId)).unique();
        if (program != null) {
            addModels(program);
        }
        return program;
    }

    /**
     * Also matches the stream id, but takes the first of possibly several rows and does not fill
     * relations.
     */
    public Program readByUniqueId(String uniqueId) {
        List<Program> list = getDaoObject(getSession()).queryBuilder().where(ProgramDao.Properties.StreamId.eq(uniqueId)).list();
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * Keeps ACTIVE and PAUSE programs and fills relations only for those.
     */
    public List<Program> readCurrent() {
        List<Program> programList = super.readAll();

        List<Program> currentPrograms = new ArrayList<Program>();
        for (Program program : programList) {
            if (program.getStatus().equals(Program.Status.ACTIVE) || program.getStatus().equals(Program.Status.PAUSE)) {
                addModels(program);
                currentPrograms.add(program);
            }
        }

        return currentPrograms;
    }

    /**
     * The first ACTIVE program in readAll order stays ACTIVE, and each later one is switched to
     * PAUSE and saved. For example, statuses ACTIVE, PAUSE, ACTIVE yield three items, and the
     * third is now PAUSE. Each save also rewrites weeks and refreshes the cache.
     */
    public List<ProgramItem> readCurrentInfo() {
        List<Program> programList = super.readAll();

        List<ProgramItem> result = new ArrayList<ProgramItem>();
        boolean first = false;
        for (Program program : programList) {
            if (program.getStatus().equals(Program.Status.ACTIVE)) {
                if (!first) {
                    first = true;
                } else {
                    program.setStatus(Program.Status.PAUSE);
                    save(program);
                }
                result.add(createInfoData(program));
            } else if (program.getStatus().equals(Program.Status.PAUSE)) {
                result.add(createInfoData(program));
            }
        }
        return result;
    }

    /**
     * Order matters here. The base save runs first so saveWeeks sees the stored program, and
     * saveWeeks clears the cache that getCurrentProgram then reloads.
     */
    @Override
    public void save(Program program) {
        if (program != null) {
            super.save(program);
            saveWeeks(program);
            getCurrentProgram();//set to cache
        }
    }

    /**
     * Unlike save, the cache is left empty and is refilled on the next getCurrentProgram call.
     */
    @Override
    public void saveAll(List<Program> programList) {
        if (programList != null) {
            super.saveAll(programList);

            for (Program program : programList) {
                saveWeeks(program);
            }
            setCache(null);
        }

    }
}
