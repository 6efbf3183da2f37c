/*
 * Reads and writes training weeks (WeekProgram) together with their day records, delegating day
 * storage to a DayProgramDBService taken from DbServiceManager. A week is saved before its days so
 * that each day can be stamped with the week's id, and deleting a week removes its days first. The
 * current week comes from a Program cached by ProgramService when one exists, otherwise from a
 * database query. getCurrentWeekIndex turns that week into a number. A fallback reader rebuilds
 * weeks one column at a time with raw SQL when the normal entity query throws.
 */
package by.soldalio.mobiletrainer.service.data;

import android.database.Cursor;
import android.util.Log;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.WeekProgramDao;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.WeekProgram;
import by.soldalio.mobiletrainer.dao.model.WeekTemplate;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WeekProgramService extends BaseService<WeekProgram> {
    private static final String TAG = "save";
    /**
     * Resolved while the instance is being constructed, so DbServiceManager must already be able
     * to hand out a DayProgramDBService at that point.
     */
    private DayProgramDBService mDayProgramDBService = DbServiceManager.getInstance().getService(DayProgramDBService.class);

    protected WeekProgramService(DaoSession session) {
        super(session);
    }

    /**
     * Among the program's ACTIVE weeks, returns the last row the query yields, or null. No sort is
     * applied, so this is not necessarily the highest order. Days are not attached.
     */
    private WeekProgram getCurrentWeekInfo(long programId){
        List<WeekProgram> programs = getDaoObject(getSession()).queryBuilder().where(
                WeekProgramDao.Properties.programId.eq(programId),
                WeekProgramDao.Properties.statusStr.eq(WeekProgram.Status.ACTIVE))
                .list();
        return programs.isEmpty()? null : programs.get(programs.size()-1);
    }

    /**
     * Copies the week's id into each of its days. It runs after the week is saved, so a newly
     * inserted week already has its key.
     */
    private void prepareDaysToSave(WeekProgram weekProgram){
        for (DayProgram day : weekProgram.getDays()) {
            day.setWeekProgramId(weekProgram.getId());
        }
    }

    public boolean currentWeekExist(long programId){
        return !getDaoObject(getSession()).queryBuilder().where(
                WeekProgramDao.Properties.programId.eq(programId),
                WeekProgramDao.Properties.statusStr.eq(WeekProgram.Status.ACTIVE))
                .list().isEmpty();
    }


    /**
     * Days held in the week's list are removed one by one through the day service before the week
     * row itself.
     */
    @Override
    public void delete(WeekProgram weekProgram) {
        for (DayProgram day : weekProgram.getDays()) {
            mDayProgramDBService.delete(day);
        }
        super.delete(weekProgram);
    }

    /**
     * With a cached Program, the choice follows getCurrentWeek(Program). Otherwise the last ACTIVE
     * row from the database is taken and its days are attached by a separate query.
     */
    public WeekProgram getCurrentWeek(long programId){
        ProgramService programService = DbServiceManager.getInstance().getService(ProgramService.class);
        Program program = programService.checkCache(programId);
        WeekProgram week = null;
        if (program != null) {
            week = getCurrentWeek(program);
        } else {
            List<WeekProgram> programs = getDaoObject(getSession()).queryBuilder().where(
                    WeekProgramDao.Properties.programId.eq(programId),
                    WeekProgramDao.Properties.statusStr.eq(WeekProgram.Status.ACTIVE))
                    .list();
            if(!programs.isEmpty()) {
                week = programs.get(programs.size() - 1);

                week.setDays(getDays(week.getId()));
            }

        }
        return week;
    }


    // first active start week, otherwise the last active working week
    public WeekProgram getCurrentWeek(Program program){
        WeekProgram activeWeek = null;

        for (WeekProgram week : program.getStartWeeks()) {
            if (week.getStatus() == WeekProgram.Status.ACTIVE) {
                activeWeek = week;
                break;
            }
        }

        if( activeWeek == null ) {

            // For example, with no active start week and working weeks ACTIVE, COMPLETE, ACTIVE,
            // the loop overwrites on each match and returns the third.
            for (WeekProgram week : program.getWorkingWeeks()) {
                if (week.getStatus() == WeekProgram.Status.ACTIVE) {
                    activeWeek = week;
                }
            }
        }



        return activeWeek;
    }


    /**
     * Returns -1 when there is no current week and 0 for a START week. An introductory week gets 1
     * or 2. Any other type gets the number of completed weeks that are neither introductory nor
     * start, plus one.
     */
    public int getCurrentWeekIndex(long programId){
        ProgramService programService = DbServiceManager.getInstance().getService(ProgramService.class);
        Program program = programService.checkCache(programId);

        WeekProgram week = null;

        if (program != null) {
            week = getCurrentWeek(program);
        } else {
            week = getCurrentWeekInfo(programId);
        }


        int index = -1;

        if(week == null){
            return index;
        }

        // Introductory weeks are numbered by their neighbours in order. If the next week is also
        // introductory, this one is 1. Otherwise, if the previous week is introductory, it is 2. A
        // lone introductory week is 1.
        if (week.getType() == WeekTemplate.Type.INTRODUCTORY) {

            WeekProgram nextWeek = getNextWeek(programId, week.getOrder());

            if(nextWeek != null && nextWeek.getType() == WeekTemplate.Type.INTRODUCTORY){
                index = 1;
            }else{
                WeekProgram prevWeek = getPrevWeek(programId, week.getOrder());
                if(prevWeek != null && prevWeek.getType() == WeekTemplate.Type.INTRODUCTORY){
                    index = 2;
                }else{
                    index = 1;
                }
            }
        }else if(week.getType() == WeekTemplate.Type.START){
            index = 0;
        }else{
            // completed weeks that are neither introductory nor start, plus the current one
            index = (int) (getSession().getWeekProgramDao().queryBuilder().where(
                    WeekProgramDao.Properties.programId.eq(programId),
                    WeekProgramDao.Properties.statusStr.eq(WeekProgram.Status.COMPLETE),
                    WeekProgramDao.Properties.typeName.notEq(WeekTemplate.Type.INTRODUCTORY),
                    WeekProgramDao.Properties.typeName.notEq(WeekTemplate.Type.START)).buildCount().count() + 1L);

        }
        return index;
    }

    /**
     * Counts only BASE-type weeks of the program, whatever their status.
     */
    public int getWeekCount(long programId){
        return (int) getSession().getWeekProgramDao().queryBuilder().where(
                WeekProgramDao.Properties.programId.eq(programId),
                WeekProgramDao.Properties.typeName.eq(WeekTemplate.Type.BASE)).buildCount().count();
    }

    /**
     * The column name is concatenated into the SQL, and only the week id is bound as a parameter,
     * so column must be an actual column name. Returns null if the query throws, which the
     * CursorUtils helpers turn into their defaults.
     */
    protected Cursor getData(String column, String weekId){
        Cursor cursor = null;
        try {
             cursor = getDaoObject(getSession()).getDatabase().rawQuery(
                    "SELECT "+column+" FROM WEEK_PROGRAM WHERE "+ WeekProgramDao.Properties.id.columnName + " = ? ",  new String[] { weekId });
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }

        return cursor;
    }


    /**
     * One day query for a single week.
     */
    protected List<DayProgram> getDays(long weekProgramId){
        return mDayProgramDBService.readByWeekId(weekProgramId);
    }
    /**
     * Filters a preloaded day list in memory by week id, so several weeks can share one day query.
     * Each day must carry a non-null week id for the unboxing comparison.
     */
    protected List<DayProgram> getDays(long weekProgramId, List<DayProgram> daysFromDb){

        List<DayProgram> days = new ArrayList<>();
        for (DayProgram day : daysFromDb) {
            if( day.getWeekProgramId().longValue() == weekProgramId ){
                days.add(day);
            }
        }

        return days;
    }

    protected List<DayProgram> getDays(Collection<Long> weekIds){
        return mDayProgramDBService.readByWeekIds(weekIds);
    }

    /**
     * Same pattern as getData, but filtered by program id, giving one row per week of that
     * program.
     */
    protected Cursor getIds(String column, String programId){
        Cursor cursor = null;
        try {
            cursor = getDaoObject(getSession()).getDatabase().rawQuery(
                    "SELECT "+column+" FROM WEEK_PROGRAM WHERE "+ WeekProgramDao.Properties.programId.columnName + " = ? ",  new String[] { programId });
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }

        return cursor;
    }

    /**
     * Loads the week, including its days, only to learn its program and order, then looks one
     * order higher. Returns null for an unknown week id.
     */
    public WeekProgram getNextWeek(long weekProgramId) {
        WeekProgram currentWeek = readById(weekProgramId);
        return currentWeek == null ? null : getNextWeek(currentWeek.getProgramId(), currentWeek.getOrder());
    }

    /**
     * Matches exactly currentOrder + 1, so a gap in the numbering gives null. If several weeks
     * share that order, the last row returned is used.
     */
    public WeekProgram getNextWeek(long programId, int currentOrder) {
        List<WeekProgram> programs = getDaoObject(getSession()).queryBuilder().where(
                WeekProgramDao.Properties.programId.eq(programId),
                WeekProgramDao.Properties.order.eq(currentOrder + 1))
                .list();
        return programs == null || programs.isEmpty() ? null : programs.get(programs.size() - 1);
    }

    /**
     * Mirror of getNextWeek, looking for currentOrder - 1.
     */
    public WeekProgram getPrevWeek(long programId, int currentOrder) {
        List<WeekProgram> programs = getDaoObject(getSession()).queryBuilder().where(
                WeekProgramDao.Properties.programId.eq(programId),
                WeekProgramDao.Properties.order.eq(currentOrder - 1))
                .list();
        return programs == null || programs.isEmpty() ? null : programs.get(programs.size() - 1);
    }


    /**
     * Only COMPLETE weeks, sorted by ascending order, with no days attached. An empty list is
     * returned in place of null.
     */
    public List<WeekProgram> getWeeksProgramByProgramId(long programId){
        List<WeekProgram> programs = getDaoObject(getSession()).queryBuilder().where(WeekProgramDao.Properties.programId.eq(programId), WeekProgramDao.Properties.statusStr.eq(WeekProgram.Status.COMPLETE.name())).orderAsc(WeekProgramDao.Properties.order).list();
        if( programs == null ){
            return new ArrayList<>();
        } else {
            return programs;
        }
    }

    @Override
    protected AbstractDao<WeekProgram, Long> getDaoObject(DaoSession session) {
        return session.getWeekProgramDao();
    }

    /**
     * Every week read by id gets its days attached, which costs a second query.
     */
    @Override
    public WeekProgram readById(long id) {
        WeekProgram program = super.readById(id);
        if (program != null) {
            program.setDays(getDays(program.getId()));
        }
        return program;
    }

    /**
     * Days for all matched weeks are loaded with one query over their ids and then split per week
     * in memory, instead of one day query per week.
     */
    public List<WeekProgram> readByWorkingStatusAndProgramId(long programId, WeekProgram.WorkingStatus status) {
        List<WeekProgram> programs = getDaoObject(getSession()).queryBuilder().where(
                WeekProgramDao.Properties.programId.eq(programId),
                WeekProgramDao.Properties.workingStatusStr.eq(status.name()))
                .orderAsc(WeekProgramDao.Properties.order)
                .list();

        List<Long> weekIds = new ArrayList<>();
        for (WeekProgram program : programs) {
            weekIds.add(program.getId());
        }
        List<DayProgram> daysFromDb = getDays(weekIds);

        for (WeekProgram program : programs) {
            program.setDays(getDays(program.getId(), daysFromDb));
        }

        return programs;
    }



    /**
     * If the normal read throws, weeks are rebuilt column by column with one raw query each. This
     * fallback keeps only the weeks whose working status matches the requested one. The defaults are:
     * status NOT_STARTED, order 0, both checkpoint flags true, type and working status null.
     */
    public List<WeekProgram> readByWorkingStatusAndProgramIdForSafe(long programId, WeekProgram.WorkingStatus status) {

        List<WeekProgram> programs = new ArrayList<>();
        try {
            // If this query throws, programs keeps the empty list created above, and the fallback
            // appends into it.
            programs =  getDaoObject(getSession()).queryBuilder().where(
                    WeekProgramDao.Properties.programId.eq(programId),
                    WeekProgramDao.Properties.workingStatusStr.eq(status.name()))
                    .orderAsc(WeekProgramDao.Properties.order)
                    .list();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);

            // fall back to reading each column separately with raw queries
            List<Long> weekProgramIds = CursorUtils.getLongList(getIds(WeekProgramDao.Properties.id.columnName, Long.toString(programId)), WeekProgramDao.Properties.id.columnName);

            // Each column of each week is a separate raw query on a fresh cursor that CursorUtils
            // closes. That makes four queries for a week that is skipped and six for one that is
            // kept.
            for (Long weekId : weekProgramIds) {
                String typeName = CursorUtils.getString(getData(WeekProgramDao.Properties.typeName.columnName, Long.toString(weekId)), WeekProgramDao.Properties.typeName.columnName, null);

                String statusStr = CursorUtils.getString(getData(WeekProgramDao.Properties.statusStr.columnName, Long.toString(weekId)), WeekProgramDao.Properties.statusStr.columnName, WeekProgram.Status.NOT_STARTED.toString());

                Integer order = CursorUtils.getInteger(getData(WeekProgramDao.Properties.order.columnName, Long.toString(weekId)), WeekProgramDao.Properties.order.columnName, 0);

                String workingStatus = CursorUtils.getString(getData(WeekProgramDao.Properties.workingStatusStr.columnName, Long.toString(weekId)), WeekProgramDao.Properties.workingStatusStr.columnName, null);
                // A missing working status keeps the null default, which never equals the
                // requested name, so such weeks are dropped. The check comes before the checkpoint
                // reads, so excluded weeks skip those two queries.
                if (!status.name().equals(workingStatus)) {
                    continue;
                }


                Boolean allCheckpointEasy = CursorUtils.getBoolean(getData(WeekProgramDao.Properties.allCheckpointEasy.columnName, Long.toString(weekId)), WeekProgramDao.Properties.allCheckpointEasy.columnName, true);

                Boolean allCheckpointFail = CursorUtils.getBoolean(getData(WeekProgramDao.Properties.allCheckpointFail.columnName, Long.toString(weekId)), WeekProgramDao.Properties.allCheckpointFail.columnName, true);

                programs.add(new WeekProgram(weekId, typeName, Long.valueOf(programId), statusStr, order, workingStatus, allCheckpointEasy, allCheckpointFail));
            }

        }

        // Days are loaded with the tolerant day reader. The first failure stops the loop, so that
        // week and all later ones get no days set here, while earlier weeks keep theirs.
        for (WeekProgram program : programs) {

            try {
                List<DayProgram> days = mDayProgramDBService.readByWeekIdForSafe(program.getId());
                program.setDays(days);
            } catch (Exception e){
                Log.e(TAG, e.getMessage(), e);
                break;
            }
        }

        return programs;
    }

    /**
     * The week row is written first so that prepareDaysToSave can copy its key into the days,
     * which are then saved in one call.
     */
    @Override
    public void save(WeekProgram weekProgram) {
        super.save(weekProgram);
        //TODO duplication code
        prepareDaysToSave(weekProgram);
        mDayProgramDBService.saveAll(weekProgram.getDays());
    }

    /**
     * All weeks are written in one transaction. Every week's days are then stamped and gathered
     * into a single list for one day save.
     */
    @Override
    public void saveAll(List<WeekProgram> weekPrograms) {
        super.saveAll(weekPrograms);
        //TODO duplication code
        List<DayProgram> days = new ArrayList<>();
        for (WeekProgram weekProgram : weekPrograms) {
            prepareDaysToSave(weekProgram);
            days.addAll(weekProgram.getDays());
        }
        mDayProgramDBService.saveAll(days);
    }
}
