/*
 * Data service for exercises that also saves their steps through ExerciseStepService, taken from
 * DbServiceManager when this service is built. Lookups go by local id, by server id or by muscle
 * group, and list reads come back sorted by Performance, highest first. When entity loading
 * throws, readByServerIdForSafe falls back to raw per-column SQL keyed by server id. saveAll
 * writes the exercises before their steps so the steps can carry the exercise id.
 */
package by.soldalio.mobiletrainer.service.data;

import android.database.Cursor;
import android.util.Log;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.ExerciseDao;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseStep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExerciseDBService extends BaseService<Exercise> {
    private static final String TAG = "save";

    protected ExerciseStepService mExerciseStepDBService;
    protected ExerciseDBService(DaoSession session) {
        super(session);
        mExerciseStepDBService = DbServiceManager.getInstance().getService(ExerciseStepService.class);
    }
    @Override
    protected org.greenrobot.greendao.AbstractDao<Exercise, Long> getDaoObject(DaoSession session) {
        return session.getExerciseDao();
    }
    /**
     * Raw SELECT of a single column for the exercise whose server id equals parameter. The column
     * name is spliced into the SQL and the server id is bound. If the query throws, the error is
     * logged and null is returned.
     */
    protected Cursor getData(String string, String parameter) {
        String[] selectionArgs = new String[]{parameter};
        Cursor cursor = null;
        try {
            cursor = getDaoObject(getSession()).getDatabase().rawQuery("SELECT " + string + " FROM EXERCISE WHERE " + ExerciseDao.Properties.ServerId.columnName + " = ? ", selectionArgs);
        }catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return cursor;
    }
    @Override
    public List<Exercise> readAll() {
        return getDaoObject(getSession()).queryBuilder().orderDesc(ExerciseDao.Properties.Performance).list();
    }

    /**
     * Issues one readById per element, so the result keeps the order of ids and has the same
     * length, duplicates included.
     */
    public List<Exercise> readByIds(long[] ids) {
        List<Exercise> exercises = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            exercises.add(readById(ids[i]));
        }
        return exercises;
    }

    public List<Exercise> readByMuscleGroupServerId(String muscleGroup) {
        return getDaoObject(getSession()).queryBuilder().where(ExerciseDao.Properties.MuscleGroupServerId.eq(muscleGroup)).orderDesc(ExerciseDao.Properties.Performance).list();
    }
    /**
     * greenDAO's unique() returns null when no row matches and throws when more than one does.
     */
    public Exercise readByServerId(String serverId) {
        return getDaoObject(getSession()).queryBuilder().where(ExerciseDao.Properties.ServerId.eq(serverId)).unique();
    }
    public List<Exercise> readByServerId(Collection<String> serverIds) {
        return getDaoObject(getSession()).queryBuilder().where(ExerciseDao.Properties.ServerId.in(serverIds)).list();
    }
    /**
     * Same lookup as readByServerId, except that a failure to load the entity is logged and
     * answered by rebuilding it from raw columns.
     */
    public Exercise readByServerIdForSafe(String serverId) {
        Exercise exercise;
        try {
            exercise = getDaoObject(getSession()).queryBuilder()
                    .where(ExerciseDao.Properties.ServerId.eq(serverId)).unique();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // Entity could not be loaded: rebuild it column by column
            Cursor cursor = getData(ExerciseDao.Properties.Id.columnName, serverId);
            Long id = CursorUtils.getLong(cursor, ExerciseDao.Properties.Id.columnName);
            cursor = getData(ExerciseDao.Properties.IconUrl.columnName, serverId);
            String iconUrl = CursorUtils.getString(cursor, ExerciseDao.Properties.IconUrl.columnName, null);
            cursor = getData(ExerciseDao.Properties.Type.columnName, serverId);
            String type = CursorUtils.getString(cursor, ExerciseDao.Properties.Type.columnName, null);
            cursor = getData(ExerciseDao.Properties.Performance.columnName, serverId);
            Integer performance = CursorUtils.getInteger(cursor, ExerciseDao.Properties.Performance.columnName, -1);
            cursor = getData(ExerciseDao.Properties.Weight.columnName, serverId);
            Boolean weight = CursorUtils.getBoolean(cursor, ExerciseDao.Properties.Weight.columnName, true);
            cursor = getData(ExerciseDao.Properties.NameId.columnName, serverId);
            Long nameId = CursorUtils.getLong(cursor, ExerciseDao.Properties.NameId.columnName);
            cursor = getData(ExerciseDao.Properties.DescriptionId.columnName, serverId);
            Long descriptionId = CursorUtils.getLong(cursor, ExerciseDao.Properties.DescriptionId.columnName);
            cursor = getData(ExerciseDao.Properties.PmCoefficientsStr.columnName, serverId);
            String pmCoefficientsStr = CursorUtils.getString(cursor, ExerciseDao.Properties.PmCoefficientsStr.columnName, null);
            cursor = getData(ExerciseDao.Properties.MuscleGroupServerId.columnName, serverId);
            String muscleGroupServerId = CursorUtils.getString(cursor, ExerciseDao.Properties.MuscleGroupServerId.columnName, null);
            cursor = getData(ExerciseDao.Properties.WeightForFemale.columnName, serverId);
            Boolean weightForFemale = CursorUtils.getBoolean(cursor, ExerciseDao.Properties.WeightForFemale.columnName, true);
            // The constructor's argument order differs from the query order above: performance
            // comes before type, and the two weight flags sit together.
            exercise = new Exercise(id, serverId, iconUrl, performance, type, weight, weightForFemale, pmCoefficientsStr, muscleGroupServerId, nameId, descriptionId);
        }
        return exercise;
    }
    @Override
    public void saveAll(List<Exercise> list) {
        // Exercises are written first so the id read below reflects the write; every step from
        // every exercise then goes out in a single saveAll.
        super.saveAll(list);
        List<ExerciseStep> exerciseStepList = new ArrayList<>();
        for (Exercise exercise : list) {
            Long exerciseId = exercise.getId();
            // необходимо присвоить всем  steps  , содержащимся в exercise, поле exerciseId
            for (ExerciseStep exerciseStep : exercise.getSteps()) {
                exerciseStep.setExerciseId(exerciseId);
                exerciseStepList.add(exerciseStep);
            }
        }
        mExerciseStepDBService.saveAll(exerciseStepList);
    }
}
