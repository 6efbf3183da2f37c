/*
 * Reads and saves muscle group templates. Each template is tied to a MuscleGroup by server id and
 * to its ExerciseTemplate children by the template's own row id. readByTemplateId loads all
 * templates under one template id, then fetches their groups and children in two batch calls and
 * hands them out by scans. readById attaches only the muscle group. saveAll writes the parents
 * before the children, because the children take the parent's id.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.MuscleGroupTemplateDao;
import by.soldalio.mobiletrainer.dao.model.ExerciseTemplate;
import by.soldalio.mobiletrainer.dao.model.MuscleGroup;
import by.soldalio.mobiletrainer.dao.model.MuscleGroupTemplate;

import java.util.ArrayList;
import java.util.List;

public class MuscleGroupTemplateService extends BaseService<MuscleGroupTemplate> {

    private MuscleGroupService mMuscleGroupDBService;
    /**
     * Both services come from DbServiceManager in the constructor and are reused by reads and
     * saves.
     */
    private ExerciseTemplateService mExerciseTemplateDBService;

    protected MuscleGroupTemplateService(DaoSession daoSession) {
        super(daoSession);
        DbServiceManager dbServiceManager = DbServiceManager.getInstance();
        mMuscleGroupDBService = dbServiceManager.getService(MuscleGroupService.class);
        mExerciseTemplateDBService = dbServiceManager.getService(ExerciseTemplateService.class);
    }

    /**
     * Collects every child whose parent id equals this template's id into a new list. A template
     * with no children gets an empty list. Each child needs a non-null parent id, because equals
     * is called on it.
     */
    private void setExercisesTemplate(MuscleGroupTemplate muscleGroupTemplate, List<ExerciseTemplate> exerciseTemplates) {
        List<ExerciseTemplate> matching = new ArrayList<ExerciseTemplate>();
        for (ExerciseTemplate exerciseTemplate : exerciseTemplates) {
            if(exerciseTemplate.getMuscleGroupTemplateId().equals(muscleGroupTemplate.getId())) {
                matching.add(exerciseTemplate);
            }
        }
        muscleGroupTemplate.setExercisesTemplate(matching);
    }

    /**
     * The first group with an equal server id wins. With no match, the group is left unset.
     */
    private void setMuscleGroup(MuscleGroupTemplate muscleGroupTemplate, List<MuscleGroup> muscleGroups) {
        for (MuscleGroup group : muscleGroups) {
            if(group.getServerId().equals(muscleGroupTemplate.getMuscleGroupServerId())) {
                muscleGroupTemplate.setMuscleGroup(group);
                break;
            }
        }
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<MuscleGroupTemplate, Long> getDaoObject(DaoSession session) {
        return session.getMuscleGroupTemplateDao();
    }

    @Override
    public MuscleGroupTemplate readById(long id) {
        // The row must exist. Exercise templates are not attached on this path.
        MuscleGroupTemplate muscleGroupTemplate = super.readById(id);
        muscleGroupTemplate.setMuscleGroup(mMuscleGroupDBService.readByServerId(muscleGroupTemplate.getMuscleGroupServerId()));
        return  muscleGroupTemplate;
    }

    public List<MuscleGroupTemplate> readByTemplateId(long templateId) {
        List<MuscleGroupTemplate> muscleGroupTemplateList =  getDaoObject(getSession())
                .queryBuilder()
                .where(MuscleGroupTemplateDao.Properties.templateIdProperty.eq(templateId))
                .list();
        // Two parallel id lists: server ids for the group lookup, and row ids for the child
        // lookup.
        List<String> ids = new ArrayList<String>();
        List<Long> longIds = new ArrayList<Long>();
        for(MuscleGroupTemplate template :muscleGroupTemplateList){
            ids.add(template.getMuscleGroupServerId());
            longIds.add(template.getId());
        }
        List<MuscleGroup> muscleGroups = mMuscleGroupDBService.readByServerIds(ids);
        // A single IN query loads the children of all templates. Example: templates 1 and 2 with
        // children c1(1), c2(2) and c3(1) give template 1 [c1, c3] and template 2 [c2].
        List<ExerciseTemplate> exerciseTemplates = mExerciseTemplateDBService.readByMuscleGroupTemplateId(longIds);
        for (MuscleGroupTemplate muscleGroupTemplate : muscleGroupTemplateList) {
            setMuscleGroup(muscleGroupTemplate, muscleGroups);
            setExercisesTemplate(muscleGroupTemplate,exerciseTemplates);
        }
        return muscleGroupTemplateList;
    }

    /**
     * Templates are saved first, and muscleGroupTemplate.getId() is then copied into each child,
     * so the id must be set once super.saveAll returns. Every template needs a non-null exercise
     * template list. Children are saved with one saveAll per template.
     */
    @Override
    public void saveAll(List<MuscleGroupTemplate> objects) {
        super.saveAll(objects);
        for (MuscleGroupTemplate muscleGroupTemplate : objects) {
            for (ExerciseTemplate exerciseTemplate : muscleGroupTemplate.getExercisesTemplate()) {
                exerciseTemplate.setMuscleGroupTemplateId(muscleGroupTemplate.getId());
            }
            mExerciseTemplateDBService.saveAll(muscleGroupTemplate.getExercisesTemplate());
        }
    }
}
