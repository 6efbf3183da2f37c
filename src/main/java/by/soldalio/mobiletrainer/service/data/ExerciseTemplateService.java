/*
 * Reads exercise templates through greenDAO and attaches to each the Exercise it names by exercise
 * server id, using the exercise service. Results from readAll and the muscle group template
 * queries go through setExercises. That method fetches every needed exercise in one call and
 * matches them by a scan. readById uses a single readByServerId lookup instead.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.ExerciseTemplateDao;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.dao.model.ExerciseTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExerciseTemplateService extends BaseService<ExerciseTemplate> {

    private ExerciseDBService mExerciseDBService;

    protected ExerciseTemplateService(DaoSession daoSession) {
        super(daoSession);
        mExerciseDBService = DbServiceManager.getInstance().getService(ExerciseDBService.class);
    }

    /**
     * Single-template path: one readByServerId call with the template's server id. Its result is
     * set on the template as is.
     */
    private ExerciseTemplate setExercise(ExerciseTemplate exerciseTemplate) {
        Exercise exercise = mExerciseDBService.readByServerId(exerciseTemplate.getExerciseServerId());
        exerciseTemplate.setExercise(exercise);
        return exerciseTemplate;
    }

    /**
     * The first exercise with an equal server id wins. With no match, the template's exercise is
     * left unchanged. Each exercise needs a non-null server id.
     */
    private ExerciseTemplate setExercise(ExerciseTemplate exerciseTemplate, List<Exercise> exercises) {
        for (Exercise exercise : exercises) {
            if (exercise.getServerId().equals(exerciseTemplate.getExerciseServerId())) {
                exerciseTemplate.setExercise(exercise);
                break;
            }
        }
        return exerciseTemplate;
    }

    /**
     * Changes the given templates in place and returns the same list. Example: templates naming
     * "x" and "y" cause one readByServerId(["x", "y"]) call, then two scans.
     */
    private List<ExerciseTemplate> setExercises(List<ExerciseTemplate> exerciseTemplates) {
        List<String> ids = new ArrayList<String>();
        for(ExerciseTemplate template :exerciseTemplates){
            ids.add(template.getExerciseServerId());
        }
        List<Exercise> exercises = mExerciseDBService.readByServerId(ids);
        for (ExerciseTemplate template : exerciseTemplates) {
            setExercise(template, exercises);
        }
        return exerciseTemplates;
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<ExerciseTemplate, Long> getDaoObject(DaoSession session) {
        return session.getExerciseTemplateDao();
    }


    @Override
    public List<ExerciseTemplate> readAll() {
        return setExercises(super.readAll());
    }

    @Override
    public ExerciseTemplate readById(long id) {
        // The row for id must exist, since its result is used directly to read the exercise server
        // id.
        return setExercise(super.readById(id));
    }

    public List<ExerciseTemplate> readByMuscleGroupTemplateId(long id) {
        return setExercises(getDaoObject(getSession())
                .queryBuilder()
                .where(ExerciseTemplateDao.Properties.muscleGroupTemplateId.eq(id))
                .list());
    }

    /**
     * An IN query across several muscle group templates. Rows come back in one list, not grouped
     * by parent id.
     */
    public List<ExerciseTemplate> readByMuscleGroupTemplateId(Collection<Long> ids) {
        return setExercises(getDaoObject(getSession())
                .queryBuilder()
                .where(ExerciseTemplateDao.Properties.muscleGroupTemplateId.in(ids))
                .list());
    }

}
