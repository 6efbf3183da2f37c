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

    /**
     * This is fetched in the constructor, so the step service is created and cached before this
     * one.
     */
    protected ExerciseStepService mExerciseStepDBService;
    protected ExerciseDBService(DaoSession session) {
        super(session);
        mExerciseStepDBService = DbServiceManager.getInstance().getService(ExerciseStepService.class);
    }
    @Override
    protected org.a.a.a_2<Exercise, Long> getDaoObject(DaoSession session) {
        return session.getExerciseDao();
    }
    /**
     * Rows are looked up by ServerId, not by the primary key. The column name is pasted into the
     * SQL and only the value is bound. Returns null if the query throws.
     */
    protected Cursor getData(String string, String parameter) {
        String[] selectionArgs = new String[]{parameter};
        Cursor cursor = null;
        try {
            cursor = getDaoObject(getSession()).i().a("SELECT " + string + " FROM EXERCISE WHERE " + ExerciseDao.Properties.ServerId.e + " = ? ", selectionArgs);
        }catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return cursor;
    }
    @Override
    public List<Exercise> readAll() {
        return getDaoObject(getSession()).g().b(ExerciseDao.Properties.Performance).c();
    }

    /**
     * Makes one lookup per id. The result keeps the order and length of ids, and each readById
     * result is added as it comes. An empty array gives an empty list.
     */
    public List<Exercise> readByIds(long[] ids) {
        List<Exercise> exercises = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            exercises.add(readById(ids[i]));
        }
        return exercises;
    }

    public List<Exercise> readByMuscleGroupServerId(String muscleGroup) {
        return getDaoObject(getSession()).g().a(ExerciseDao.Properties.MuscleGroupServerId.a(muscleGroup)).b(ExerciseDao.Properties.Performance).c();
    }
    public Exercise readByServerId(String serverId) {
        return getDaoObject(getSession()).g().a(ExerciseDao.Properties.ServerId.a(serverId)).d();
    }
    public List<Exercise> readByServerId(Collection<String> serverIds) {
        return getDaoObject(getSession()).g().a(ExerciseDao.Properties.ServerId.a(serverIds)).c();
    }
    /**
     * This is the tolerant read. When the entity cannot be loaded, it is rebuilt with ten
     * single-column queries keyed by serverId.
     */
    public Exercise readByServerIdForSafe(String serverId) {
        Exercise exercise;
        try {
            exercise = getDaoObject(getSession()).g()
                    .a(ExerciseDao.Properties.ServerId.a(serverId)).d();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // Entity could not be loaded: rebuild it column by column
            Cursor cursor = getData(ExerciseDao.Properties.Id.e, serverId);
            Long id = CursorUtils.getLong(cursor, ExerciseDao.Properties.Id.e);
            cursor = getData(ExerciseDao.Properties.IconUrl.e, serverId);
            String iconUrl = CursorUtils.getString(cursor, ExerciseDao.Properties.IconUrl.e, null);
            cursor = getData(ExerciseDao.Properties.Type.e, serverId);
            String type = CursorUtils.getString(cursor, ExerciseDao.Properties.Type.e, null);
            cursor = getData(ExerciseDao.Properties.Performance.e, serverId);
            // Defaults when a column cannot be read: performance is -1, weight and weightForFemale
            // are true, and text fields are null.
            Integer performance = CursorUtils.getInteger(cursor, ExerciseDao.Properties.Performance.e, -1);
            cursor = getData(ExerciseDao.Properties.Weight.e, serverId);
            Boolean weight = CursorUtils.getBoolean(cursor, ExerciseDao.Properties.Weight.e, true);
            cursor = getData(ExerciseDao.Properties.NameId.e, serverId);
            Long nameId = CursorUtils.getLong(cursor, ExerciseDao.Properties.NameId.e);
            cursor = getData(ExerciseDao.Properties.DescriptionId.e, serverId);
            Long descriptionId = CursorUtils.getLong(cursor, ExerciseDao.Properties.DescriptionId.e);
            cursor = getData(ExerciseDao.Properties.PmCoefficientsStr.e, serverId);
            String pmCoefficientsStr = CursorUtils.getString(cursor, ExerciseDao.Properties.PmCoefficientsStr.e, null);
            cursor = getData(ExerciseDao.Properties.MuscleGroupServerId.e, serverId);
            String muscleGroupServerId = CursorUtils.getString(cursor, ExerciseDao.Properties.MuscleGroupServerId.e, null);
            cursor = getData(ExerciseDao.Properties.WeightForFemale.e, serverId);
            Boolean weightForFemale = CursorUtils.getBoolean(cursor, ExerciseDao.Properties.WeightForFemale.e, true);
            exercise = new Exercise(id, serverId, iconUrl, performance, type, weight, weightForFemale, pmCoefficientsStr, muscleGroupServerId, nameId, descriptionId);
        }
        return exercise;
    }
    @Override
    public void saveAll(List<Exercise> list) {
        // Exercises are saved first. Steps from every exercise are then collected and stored in
        // one saveAll call.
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
