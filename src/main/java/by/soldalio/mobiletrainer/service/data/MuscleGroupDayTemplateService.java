/*
 * Loads muscle group day templates and attaches to each the MuscleGroup it names by muscle group
 * server id, using MuscleGroupService. The day id queries, for one id or a collection, go through
 * addData, which fetches all needed groups with one readByServerIds call and links them by a scan.
 * readAll and readById instead call readByServerId once per template. Each such call, in
 * MuscleGroupService, also loads the whole exercise table.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.MuscleGroupDayTemplateDao;
import by.soldalio.mobiletrainer.dao.model.MuscleGroup;
import by.soldalio.mobiletrainer.dao.model.MuscleGroupDayTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MuscleGroupDayTemplateService extends BaseService<MuscleGroupDayTemplate> {

    /**
     * Obtained in the constructor; every read path here uses it to fetch groups.
     */
    private MuscleGroupService mMuscleGroupDBService;

    protected MuscleGroupDayTemplateService(DaoSession daoSession) {
        super(daoSession);
        mMuscleGroupDBService = DbServiceManager.getInstance().getService(MuscleGroupService.class);
    }

    /**
     * The first group with an equal server id is linked. With no match, the template's group is
     * left unset. Groups need non-null server ids.
     */
    private void setMuscleGroup(MuscleGroupDayTemplate muscleGroupDayTemplate, List<MuscleGroup> muscleGroups) {
        for (MuscleGroup group : muscleGroups) {
            if(group.getServerId().equals(muscleGroupDayTemplate.getMuscleGroupServerId())) {
                muscleGroupDayTemplate.setMuscleGroup(group);
                break;
            }
        }
    }

    /**
     * Changes the templates in place and returns nothing. Server ids are passed on without
     * de-duplication.
     */
    public void addData(List<MuscleGroupDayTemplate> muscleGroupDayTemplates) {
        List<String> ids = new ArrayList<String>();
        for(MuscleGroupDayTemplate template :muscleGroupDayTemplates){
            ids.add(template.getMuscleGroupServerId());
        }
        List<MuscleGroup> muscleGroups = mMuscleGroupDBService.readByServerIds(ids);
        for (MuscleGroupDayTemplate muscleGroupDayTemplate : muscleGroupDayTemplates) {
            setMuscleGroup(muscleGroupDayTemplate, muscleGroups);
        }
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<MuscleGroupDayTemplate, Long> getDaoObject(DaoSession session) {
        return session.getMuscleGroupDayTemplateDao();
    }

    /**
     * One readByServerId per row. Ten templates mean ten group queries and ten full loads of the
     * exercise table.
     */
    @Override
    public List<MuscleGroupDayTemplate> readAll() {
        List<MuscleGroupDayTemplate> muscleGroupDayTemplates = super.readAll();
        for (MuscleGroupDayTemplate muscleGroupTemplate : muscleGroupDayTemplates) {
            muscleGroupTemplate.setMuscleGroup(mMuscleGroupDBService.readByServerId(muscleGroupTemplate.getMuscleGroupServerId()));
        }
        return muscleGroupDayTemplates;
    }

    public List<MuscleGroupDayTemplate> readByDayId(long id) {
        List<MuscleGroupDayTemplate> muscleGroupDayTemplateList =  getDaoObject(getSession())
                .queryBuilder()
                .where(MuscleGroupDayTemplateDao.Properties.dayIdProperty.eq(id))
                .list();
        addData(muscleGroupDayTemplateList);
        return muscleGroupDayTemplateList;
    }

    /**
     * Same as the single-id version, but with an IN clause. Results for all the days come back in
     * one flat list.
     */
    public List<MuscleGroupDayTemplate> readByDayId(Collection<Long> ids) {
        List<MuscleGroupDayTemplate> muscleGroupDayTemplateList =  getDaoObject(getSession())
                .queryBuilder()
                .where(MuscleGroupDayTemplateDao.Properties.dayIdProperty.in(ids))
                .list();
        addData(muscleGroupDayTemplateList);
        return muscleGroupDayTemplateList;
    }

    @Override
    public MuscleGroupDayTemplate readById(long id) {
        // The row must exist, because its server id is read at once.
        MuscleGroupDayTemplate muscleGroupDayTemplate = super.readById(id);
        muscleGroupDayTemplate.setMuscleGroup(mMuscleGroupDBService.readByServerId(muscleGroupDayTemplate.getMuscleGroupServerId()));
        return  muscleGroupDayTemplate;
    }
}
