/*
 * Reads and writes muscle groups together with their exercises. An exercise is tied to a group
 * through the group's server id, stored on the exercise. saveAll writes that id into each group's
 * exercises and saves them through the exercise service. The read methods rebuild each group's
 * exercise list by loading the whole exercise table and filtering on that id.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.MuscleGroupDao;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.MuscleGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MuscleGroupService extends BaseService<MuscleGroup> {

    /**
     * Taken from DbServiceManager in the constructor; used here only to save exercises.
     */
    protected ExerciseDBService mExerciseDBService;

    protected MuscleGroupService(DaoSession daoSession) {
        super(daoSession);
        mExerciseDBService = DbServiceManager.getInstance().getService(ExerciseDBService.class);
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<MuscleGroup, Long> getDaoObject(DaoSession session) {
        return session.getMuscleGroupDao();
    }

    @Override
    public List<MuscleGroup> readAll() {
        List<MuscleGroup> muscleGroupList = super.readAll();
        setExerciseList(muscleGroupList);
        return muscleGroupList;
    }

    @Override
    public void saveAll(List<MuscleGroup> objects) {
        super.saveAll(objects);
        List<Exercise> exerciseList = new ArrayList<Exercise>();
        for(MuscleGroup group : objects) {
            String muscleGroupId = group.getServerId();
            for (Exercise exercise : group.getExercises()) {
                exercise.setMuscleGroupServerId(muscleGroupId);
                exerciseList.add(exercise);
            }
        }
        mExerciseDBService.saveAll(exerciseList);
    }

    /**
     * Each group gets a fresh empty list, so a group with no exercises ends up with an empty list.
     * Exercises whose group id is not in the map are skipped. If two groups share a server id, the
     * later one takes the map entry and the earlier one keeps an empty list.
     */
    private void setExerciseList(List<MuscleGroup> muscleGroupList){
        Map<String, MuscleGroup> serverIdMuscleGroup = new HashMap<String, MuscleGroup>();
        for (MuscleGroup group : muscleGroupList) {
            group.setExercises(new ArrayList<Exercise>());
            serverIdMuscleGroup.put(group.getServerId(), group);
        }
        List<Exercise> exercises = getSession().getExerciseDao().loadAll();
        for (Exercise exercise : exercises) {
            if (serverIdMuscleGroup.containsKey(exercise.getMuscleGroupServerId())) {
                serverIdMuscleGroup.get(exercise.getMuscleGroupServerId()).getExercises().add(exercise);
            }
        }
    }

    /**
     * greenDAO's unique() gives null when no row matches and throws when more than one does.
     * Because of this, the server id must match exactly one group.
     */
    public MuscleGroup readByServerId(String serverId) {
        MuscleGroup muscleGroup = getDaoObject(getSession())
                .queryBuilder()
                .where(MuscleGroupDao.Properties.serverIdProperty.eq(serverId))
                .unique();
        muscleGroup.setExercises(new ArrayList<Exercise>());
        List<Exercise> exercises = getSession().getExerciseDao().loadAll();
        for (Exercise exercise : exercises) {
            if (muscleGroup.getServerId().equals(exercise.getMuscleGroupServerId())) {
                muscleGroup.getExercises().add(exercise);
            }
        }
        return muscleGroup;
    }

    /**
     * An IN query by server id, then the same exercise linking as readAll. Every exercise is
     * loaded once, however many groups there are.
     */
    public List<MuscleGroup> readByServerIds(Collection<String> ids) {
        List<MuscleGroup> muscleGroupList = getDaoObject(getSession())
                .queryBuilder()
                .where(MuscleGroupDao.Properties.serverIdProperty.in(ids))
                .list();
        setExerciseList(muscleGroupList);
        return muscleGroupList;
    }

}
