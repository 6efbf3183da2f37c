/*
 * Loads exercise program rows for day programs through greenDAO and attaches the matching Exercise
 * to each one, looked up by exercise server id through the exercise service. readByDayId and
 * readByDayIds query by day id, collect the server ids, fetch those exercises in one call, and
 * then link each row by a scan in setExercise. readByDayIds also groups the rows by day id.
 * readByDayIdForSafe wraps the normal query in a catch. If that query fails, it rebuilds each row
 * column by column with raw SQL through getIds and getData, then attaches exercises one at a time.
 */
package by.soldalio.mobiletrainer.service.data;

import android.database.Cursor;
import android.util.Log;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.ExerciseProgramDao;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseProgramService extends BaseService<ExerciseProgram> {

    /**
     * Log tag shared by every Log.e call in this service.
     */
    private static final String TAG = "save";

    /**
     * Set once in the constructor and reused by every read method that attaches exercises.
     */
    private ExerciseDBService mExerciseDBService;

    protected ExerciseProgramService(DaoSession daoSession) {
        super(daoSession);
        mExerciseDBService = DbServiceManager.getInstance().getService(ExerciseDBService.class);
    }

    /**
     * Scans the list and links the first exercise whose server id equals the program's. If nothing
     * matches, the program is returned with its exercise left as it was. Every exercise in the
     * list needs a non-null server id, because equals is called on it.
     */
    private ExerciseProgram setExercise(ExerciseProgram exerciseProgram, List<Exercise> exercises) {
        for (Exercise exercise : exercises) {
            if (exercise.getServerId().equals(exerciseProgram.getExerciseServerId())) {
                exerciseProgram.setExercise(exercise);
                break;
            }
        }
        return exerciseProgram;
    }


    @Override
    protected org.greenrobot.greendao.AbstractDao<ExerciseProgram, Long> getDaoObject(DaoSession session) {
        return session.getExerciseProgramDao();
    }

    /**
     * Selects one column for the row whose primary key is id. The id is bound as a parameter, but
     * fieldName is pasted into the SQL text, so it must be a real column name. If the query
     * throws, the error is logged and null is returned. Otherwise the open cursor passes to the
     * caller.
     */
    protected Cursor getData(String fieldName, final String id){
        Cursor cursor = null;
        try {
            cursor = getDaoObject(getSession()).getDatabase().rawQuery("SELECT " + fieldName + " FROM EXERCISE_PROGRAM WHERE " + ExerciseProgramDao.Properties.id.columnName + " = ? ", new String[]{id});
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
        return cursor;
    }

    /**
     * Same pattern as getData, but filters on the day program id, so the cursor can hold several
     * rows, one per program of that day.
     */
    protected Cursor getIds(String fieldName, final String dayProgramId){
        Cursor cursor = null;
        try {
            cursor = getDaoObject(getSession()).getDatabase().rawQuery("SELECT " + fieldName + " FROM EXERCISE_PROGRAM WHERE " + ExerciseProgramDao.Properties.dayProgramId.columnName + " = ? ", new String[]{dayProgramId});
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
        return cursor;
    }

    /**
     * Example: day 5 has rows with server ids "a", "b" and "a". One readByServerId call receives
     * ["a", "b", "a"], and each of the three rows is then linked by setExercise. A day with no
     * rows passes empty lists along.
     */
    public List<ExerciseProgram> readByDayId(long dayId) {
        List<ExerciseProgram> exercisePrograms = getDaoObject(getSession())
                .queryBuilder()
                .where(ExerciseProgramDao.Properties.dayProgramId.eq(dayId))
                .list();
        // Duplicates are kept when several rows share an exercise; the list is not de-duplicated.
        List<String> ids = new ArrayList<String>();
        for(ExerciseProgram program :exercisePrograms){
            ids.add(program.getExerciseServerId());
        }
        List<Exercise> exerciseList = mExerciseDBService.readByServerId(ids);
        for (ExerciseProgram program : exercisePrograms) {
            setExercise(program, exerciseList);
        }
        return exercisePrograms;
    }

    public List<ExerciseProgram> readByDayIdForSafe(long dayId) {
        // Starts as an empty list, so that if the builder query throws, the fallback below can
        // append rebuilt rows to it.
        List<ExerciseProgram> exercisePrograms = new ArrayList<ExerciseProgram>();
        try {
            exercisePrograms = getDaoObject(getSession()).queryBuilder().where(ExerciseProgramDao.Properties.dayProgramId.eq(dayId)).list();
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
            // Fall back to reading every column of each row with its own query
            Cursor idsCursor = getIds(ExerciseProgramDao.Properties.id.columnName, Long.toString(dayId));
            // Primary keys of every program row for this day, read from the single-column cursor.
            List<Long> ids = CursorUtils.getLongList(idsCursor, ExerciseProgramDao.Properties.id.columnName);

            // Each column costs its own raw query. With eleven columns read per row, a day with 3
            // rows needs 1 + 3 × 11 = 34 queries.
            for(Long id: ids) {
                String exerciseServerId = CursorUtils.getString(getData(ExerciseProgramDao.Properties.exerciseServerId.columnName,Long.toString(id)),ExerciseProgramDao.Properties.exerciseServerId.columnName,null);
                Boolean checkpoint = CursorUtils.getBoolean(getData(ExerciseProgramDao.Properties.checkpoint.columnName,Long.toString(id)),ExerciseProgramDao.Properties.checkpoint.columnName,false);
                String resultStr = CursorUtils.getString(getData(ExerciseProgramDao.Properties.resultStr.columnName,Long.toString(id)),ExerciseProgramDao.Properties.resultStr.columnName, ExerciseProgram.Result.NOT_STARTED.toString());
                Integer percentLimitingMaximum = CursorUtils.getInteger(getData(ExerciseProgramDao.Properties.percentLimitingMaximum.columnName,Long.toString(id)),ExerciseProgramDao.Properties.percentLimitingMaximum.columnName,0);
                Double limitingMaximum = CursorUtils.getDouble(getData(ExerciseProgramDao.Properties.limitingMaximum.columnName,Long.toString(id)),ExerciseProgramDao.Properties.limitingMaximum.columnName,0.0);
                Integer approachesCount = CursorUtils.getInteger(getData(ExerciseProgramDao.Properties.approachesCount.columnName,Long.toString(id)),ExerciseProgramDao.Properties.approachesCount.columnName,0);
                Integer repetitionsCount = CursorUtils.getInteger(getData(ExerciseProgramDao.Properties.repetitionsCount.columnName,Long.toString(id)),ExerciseProgramDao.Properties.repetitionsCount.columnName,0);
                String typeName = CursorUtils.getString(getData(ExerciseProgramDao.Properties.typeName.columnName,Long.toString(id)),ExerciseProgramDao.Properties.typeName.columnName,null);
                Integer performanceIndex = CursorUtils.getInteger(getData(ExerciseProgramDao.Properties.performanceIndex.columnName,Long.toString(id)),ExerciseProgramDao.Properties.performanceIndex.columnName,0);
                Boolean lastInGroup = CursorUtils.getBoolean(getData(ExerciseProgramDao.Properties.lastInGroup.columnName,Long.toString(id)),ExerciseProgramDao.Properties.lastInGroup.columnName,false);
                Integer numberCompleted = CursorUtils.getInteger(getData(ExerciseProgramDao.Properties.numberCompleted.columnName,Long.toString(id)),ExerciseProgramDao.Properties.numberCompleted.columnName,0);
                // dayId comes from the argument, not a query, since every id was selected by that
                // day. The argument order must match the ExerciseProgram constructor.
                exercisePrograms.add(new ExerciseProgram(id, exerciseServerId,checkpoint,resultStr, percentLimitingMaximum, limitingMaximum, approachesCount, repetitionsCount, dayId, typeName, performanceIndex, lastInGroup, numberCompleted));
            }
        }
        // Exercises are attached one row at a time. The first exception is logged and ends the
        // loop, so the programs after it keep no exercise.
        for (ExerciseProgram program : exercisePrograms) {
            try {
                Exercise exercise = mExerciseDBService.readByServerIdForSafe(program.getExerciseServerId());
                program.setExercise(exercise);
            }catch (Exception e){
                Log.e(TAG, e.getMessage(), e);
                break;
            }
        }
        return exercisePrograms;
    }

    /**
     * Uses one IN query for all days and one exercise lookup for all rows. It returns a map from
     * day program id to that day's rows, in query order. A day with no rows gets no key at all,
     * not an empty list.
     */
    public Map<Long, List<ExerciseProgram>> readByDayIds(List<Long> dayIds) {
        org.greenrobot.greendao.AbstractDao<ExerciseProgram, Long> dao = getDaoObject(getSession());
        List<ExerciseProgram> exercisePrograms = dao.queryBuilder()
                .where(ExerciseProgramDao.Properties.dayProgramId.in(dayIds))
                .list();
        List<String> ids = new ArrayList<String>();
        for(ExerciseProgram program :exercisePrograms){
            ids.add(program.getExerciseServerId());
        }
        Map<Long, List<ExerciseProgram>> exerciseProgramMap = new HashMap<Long, List<ExerciseProgram>>();
        List<Exercise> exerciseList = mExerciseDBService.readByServerId(ids);
        for (ExerciseProgram program : exercisePrograms) {
            setExercise(program, exerciseList);
            // A day's list is created on its first row. Example: rows for days 1, 2 and 1 give {1:
            // [r1, r3], 2: [r2]}.
            if(!exerciseProgramMap.containsKey(program.getDayProgramId())) {
                exerciseProgramMap.put(program.getDayProgramId(), new ArrayList<ExerciseProgram>());
            }
            exerciseProgramMap.get(program.getDayProgramId()).add(program);
        }

        return exerciseProgramMap;
    }

}
