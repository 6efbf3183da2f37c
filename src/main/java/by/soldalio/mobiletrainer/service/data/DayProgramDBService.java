/*
 * Loads and stores training days (DayProgram) together with their exercise programs and DayInfo
 * rows, handing the children to two sibling services taken from DbServiceManager when this service
 * is built. Reads query days by week, then addData attaches the children. Saves write the days
 * first, stamp each child with its day's id and then save the children. readByWeekIdForSafe is a
 * tolerant read path: when loading entities throws, it rebuilds each day from raw SQL one column
 * at a time, and it replaces any child list it cannot load with an empty one.
 */
package by.soldalio.mobiletrainer.service.data;

import android.database.Cursor;
import android.util.Log;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.DayProgramDao;
import by.soldalio.mobiletrainer.dao.model.DayInfo;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DayProgramDBService extends BaseService<DayProgram> {

    private static final String TAG = "save";
    private ExerciseProgramService mExerciseProgramDBService;
    private DayInfoDBService mDayInfoDBService;
    /**
     * Meant to be built through DbServiceManager.getService, which also creates the two sibling
     * services here if they are not cached yet.
     */
    protected DayProgramDBService(DaoSession session) {
        super(session);
        DbServiceManager serviceManager = DbServiceManager.getInstance();
        mExerciseProgramDBService = serviceManager.getService(ExerciseProgramService.class);
        mDayInfoDBService = serviceManager.getService(DayInfoDBService.class);
    }
    /**
     * Attaches children to the given days in place and returns the same list. DayInfo rows are
     * queried one day at a time, while exercise programs come from a single batch query keyed by
     * day id. A day whose id has no key in that map gets null from Map.get.
     */
    protected List<DayProgram> addData(List<DayProgram> dayProgramList) {
        List<Long> ids = new ArrayList<>();
        for (DayProgram dayProgram : dayProgramList) {
            ids.add(dayProgram.getId());
            List<DayInfo> dayInfos = mDayInfoDBService.readByDayProgramId(dayProgram.getId());
            dayProgram.setmDayInfoList(dayInfos);
        }
        Map<Long, List<ExerciseProgram>> dayIdExerciseProgramMap = mExerciseProgramDBService.readByDayIds(ids);
        for (DayProgram dayProgram : dayProgramList) {
            List<ExerciseProgram> exerciseProgramList = dayIdExerciseProgramMap.get(dayProgram.getId());
            dayProgram.setExercisesProgram(exerciseProgramList);
        }
        return dayProgramList;
    }
    @Override
    public void delete(DayProgram object) {
        for (ExerciseProgram exerciseProgram : object.getExercisesProgram()) {
            mExerciseProgramDBService.delete(exerciseProgram);
        }
        super.delete(object);

    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<DayProgram, Long> getDaoObject(DaoSession session) {
        return session.getDayProgramDao();
    }
    /**
     * Runs a raw SELECT of one column for the day whose id equals parameter. The column name is
     * spliced into the SQL and the id is bound. If the query throws, the error is logged and null
     * is returned instead of a cursor.
     */
    protected Cursor getData(String string, String parameter) {
        String[] selectionArgs = new String[]{parameter};
        Cursor cursor = null;
        try {
            cursor = getDaoObject(getSession()).getDatabase().rawQuery("SELECT " + string + " FROM DAY_PROGRAM WHERE " + DayProgramDao.Properties.Id.columnName + " = ? ", selectionArgs);
        }catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return cursor;
    }
    /**
     * Same as getData but matches on the week id column, so the cursor can hold one row per day of
     * that week; returns null on failure.
     */
    protected Cursor getIds(String propertyName, String whereName) {
        String[] selectionArgs = new String[]{whereName};
        Cursor cursor = null;
        try {
            cursor = getDaoObject(getSession()).getDatabase()
                    .rawQuery("SELECT " + propertyName + " FROM DAY_PROGRAM WHERE " + DayProgramDao.Properties.ProgramWeekId.columnName + " = ? ", selectionArgs);
        }catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return cursor;
    }
    /**
     * Copies the day's id onto each DayInfo so the rows point at their parent. save and saveAll
     * call this only after the parent has been written.
     */
    protected void prepareDayInfoToSave(DayProgram dayProgram) {
        List<DayInfo> dayInfoList = dayProgram.getmDayInfoList();
        for (DayInfo dayInfo : dayInfoList) {
            dayInfo.setDayProgramId(dayProgram.getId());
        }
    }
    /**
     * Does the same stamping for exercise programs; iterating a null list would throw, so every
     * day must carry a list, even an empty one.
     */
    protected void prepareExerciseToSave(DayProgram dayProgram) {
        List<ExerciseProgram> exerciseProgramList = dayProgram.getExercisesProgram();
        for (ExerciseProgram exerciseProgram : exerciseProgramList) {
            exerciseProgram.setDayProgramId(dayProgram.getId());
        }
    }
    public List<DayProgram> readByWeekId(long weekId) {
        List<DayProgram> dayProgramList = getDaoObject(getSession()).queryBuilder().where(DayProgramDao.Properties.ProgramWeekId.eq(weekId)).list();
        return addData(dayProgramList);
    }
    /**
     * Unlike readByWeekId, one unreadable row does not stop this read: the list starts empty so
     * the fallback can fill it, and children are loaded per day.
     */
    public List<DayProgram> readByWeekIdForSafe(long programWeekId) {
        List<DayProgram> dayProgramList = new ArrayList<>();
        try {
            dayProgramList = getDaoObject(getSession()).queryBuilder().where(DayProgramDao.Properties.ProgramWeekId.eq(programWeekId)).list();
        }catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // Entities could not be loaded: rebuild them column by column
            List<Long> ids = CursorUtils.getLongList(getIds(DayProgramDao.Properties.Id.columnName, Long.toString(programWeekId)), DayProgramDao.Properties.Id.columnName);
            for (Long id : ids) {
                Cursor cursor = getData(DayProgramDao.Properties.ExerciseId.columnName, Long.toString(id));
                Long exerciseId = CursorUtils.getLong(cursor, DayProgramDao.Properties.ExerciseId.columnName);
                cursor = getData(DayProgramDao.Properties.Status.columnName, Long.toString(id));
                String status = CursorUtils.getString(cursor, DayProgramDao.Properties.Status.columnName, DayProgram.Status.NOT_STARTED.toString());
                cursor = getData(DayProgramDao.Properties.Order.columnName, Long.toString(id));
                Integer order = CursorUtils.getInteger(cursor, DayProgramDao.Properties.Order.columnName, 0);
                DayProgram dayProgram = new DayProgram(id, programWeekId, exerciseId, status, order);
                dayProgramList.add(dayProgram);
            }
        }
        // Each child load is guarded on its own, so a failing exercise read still lets the DayInfo
        // rows load, and either failure leaves an empty list rather than null.
        for (DayProgram dayProgram : dayProgramList) {
            try {
                List<ExerciseProgram> exerciseProgramList = mExerciseProgramDBService.readByDayIdForSafe(dayProgram.getId());
                dayProgram.setExercisesProgram(exerciseProgramList);
            }catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                dayProgram.setExercisesProgram(new ArrayList<ExerciseProgram>());
            }
            try {
                List<DayInfo> dayInfoList = mDayInfoDBService.readByDayProgramId(dayProgram.getId());
                dayProgram.setmDayInfoList(dayInfoList);
            }catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                dayProgram.setmDayInfoList(new ArrayList<DayInfo>());
            }
        }
        return dayProgramList;
    }
    /**
     * Batch form of readByWeekId: one query over all the weeks, then the same addData pass.
     */
    public List<DayProgram> readByWeekIds(Collection<Long> weekIds) {
        List<DayProgram> dayProgramList = getDaoObject(getSession()).queryBuilder().where(DayProgramDao.Properties.ProgramWeekId.in(weekIds)).list();
        return addData(dayProgramList);
    }
    @Override
    public void save(DayProgram object) {
        super.save(object);
        prepareExerciseToSave(object);
        prepareDayInfoToSave(object);
        mExerciseProgramDBService.saveAll(object.getExercisesProgram());
        mDayInfoDBService.saveAll(object.getmDayInfoList());
    }
    @Override
    public void saveAll(List<DayProgram> dayProgramList) {
        super.saveAll(dayProgramList);

        List<ExerciseProgram> exerciseProgramList = new ArrayList<>();
        List<DayInfo> dayInfoList = new ArrayList<>();

        for (DayProgram dayProgram : dayProgramList) {
            prepareExerciseToSave(dayProgram);
            exerciseProgramList.addAll(dayProgram.getExercisesProgram());

            prepareDayInfoToSave(dayProgram);
            dayInfoList.addAll(dayProgram.getmDayInfoList());
        }
        mExerciseProgramDBService.saveAll(exerciseProgramList);
        mDayInfoDBService.saveAll(dayInfoList);
    }
}
