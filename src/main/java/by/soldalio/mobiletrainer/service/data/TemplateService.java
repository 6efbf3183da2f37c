/*
 * Finds workout templates by sex, experience, target, priority, weekly session count or purchase
 * code, and stores them together with their child rows. The child rows are week templates of three
 * types, muscle group templates, default limiting maximums and group distribution days, each kept
 * by its own service and linked by template id. Single-template reads pass the chosen row through
 * addData, which fills in every child list. saveAll writes the templates first and then stamps
 * each template's id, and for weeks the type name, onto the children before saving them.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.TemplateDao;
import by.soldalio.mobiletrainer.dao.model.DefaultLimitingMaximum;
import by.soldalio.mobiletrainer.dao.model.GroupDistributionDays;
import by.soldalio.mobiletrainer.dao.model.MuscleGroupTemplate;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.WeekTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemplateService extends BaseService<Template> {

    private WeekTemplateService mWeekTemplateDBService;
    private MuscleGroupTemplateService mMuscleGroupTemplateDBService;
    private DefaultLimitingMaximumDBService mDefaultLimitingMaximumDBService;
    private GroupDistributionDaysService mGroupDistributionDaysDBService;

    protected TemplateService(DaoSession daoSession) {
        super(daoSession);
        DbServiceManager dbServiceManager = DbServiceManager.getInstance();
        mWeekTemplateDBService = dbServiceManager.getService(WeekTemplateService.class);
        mMuscleGroupTemplateDBService = dbServiceManager.getService(MuscleGroupTemplateService.class);
        mDefaultLimitingMaximumDBService = dbServiceManager.getService(DefaultLimitingMaximumDBService.class);
        mGroupDistributionDaysDBService = dbServiceManager.getService(GroupDistributionDaysService.class);
    }

    /**
     * Fills all six child lists by template id. The weeks take three separate queries, one per
     * type, so BASE, INTRODUCTORY and START weeks land in separate lists. The template must
     * already have its id.
     */
    protected Template addData(Template template) {
        template.setMuscleGroupsTemplate(mMuscleGroupTemplateDBService.readByTemplateId(template.getId()));
        template.setDefaultLimitingMaximum(mDefaultLimitingMaximumDBService.readByTemplateId(template.getId()));
        template.setGroupDistributionDays(mGroupDistributionDaysDBService.readByTemplateId(template.getId()));
        template.setWeeksBase(
                mWeekTemplateDBService.readByTypeAndTemplateId(template.getId(), WeekTemplate.Type.BASE));
        template.setWeeksIntroductory(
                mWeekTemplateDBService.readByTypeAndTemplateId(template.getId(), WeekTemplate.Type.INTRODUCTORY));
        template.setWeekTest(
                mWeekTemplateDBService.readByTypeAndTemplateId(template.getId(), WeekTemplate.Type.START));
        return template;
    }

    public boolean existTemplateEmptyPriority(Template.Sex sex, boolean isExistExperience, String targetId){
        // The priority column is always matched against the fixed value "m_newbie", whatever the
        // sex argument is.
        long count = getDaoObject(getSession()).queryBuilder()
                .where(TemplateDao.Properties.sexStrProperty.eq(sex.name()),
                        TemplateDao.Properties.existsExperienceProperty.eq(isExistExperience),
                        TemplateDao.Properties.targetServerIdProperty.eq(targetId),
                        TemplateDao.Properties.priorityServerIdProperty.eq("m_newbie")).count();
        return count > 0;
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<Template, Long> getDaoObject(DaoSession daoSession) {
        return daoSession.getTemplateDao();
    }

    public List<Template> getTemplates(Template.Sex sex, boolean isExistExperience, String targetId, String priorityId) {
        List<Template> templates;
        // Without experience, the experience column is not filtered, so templates with either flag
        // value match; with experience, only rows flagged true match.
        if (!isExistExperience) {
            templates = getDaoObject(getSession()).queryBuilder()
                    .where(TemplateDao.Properties.sexStrProperty.eq(sex.name()),
                            TemplateDao.Properties.targetServerIdProperty.eq(targetId),
                            TemplateDao.Properties.priorityServerIdProperty.eq(priorityId)).list();
        } else {

            templates = getDaoObject(getSession()).queryBuilder()
                    .where(TemplateDao.Properties.sexStrProperty.eq(sex.name()),
                            TemplateDao.Properties.existsExperienceProperty.eq(isExistExperience),
                            TemplateDao.Properties.targetServerIdProperty.eq(targetId),
                            TemplateDao.Properties.priorityServerIdProperty.eq(priorityId)).list();
        }
        // Callers always get a list, empty when the query yields null; these templates get no
        // child data.
        return null == templates ? Collections.<Template>emptyList() : templates;
    }

    public Template read(Template.Sex sex, boolean isExistExperience, String targetId,
                         int numberInWeek, String priorityId) {
        List<Template> templates;
        if (!isExistExperience) {
            // Same experience rule as getTemplates, narrowed further by the number of sessions per
            // week.
            templates = getDaoObject(getSession()).queryBuilder()
                    .where(TemplateDao.Properties.sexStrProperty.eq(sex.name()),
                            TemplateDao.Properties.targetServerIdProperty.eq(targetId),
                            TemplateDao.Properties.numberInWeekProperty.eq(numberInWeek),
                            TemplateDao.Properties.priorityServerIdProperty.eq(priorityId)).list();
        } else {

            templates = getDaoObject(getSession()).queryBuilder()
                    .where(TemplateDao.Properties.sexStrProperty.eq(sex.name()),
                            TemplateDao.Properties.existsExperienceProperty.eq(isExistExperience),
                            TemplateDao.Properties.targetServerIdProperty.eq(targetId),
                            TemplateDao.Properties.numberInWeekProperty.eq(numberInWeek),
                            TemplateDao.Properties.priorityServerIdProperty.eq(priorityId)).list();
        }
        // With several matches the last in query order is chosen, and only that one is filled by
        // addData; no match gives null.
        return (null == templates || templates.isEmpty()) ? null : addData(templates.get(templates.size() - 1));
    }

    public Template readByBuy(String buyCode) {
        List<Template> templates = getDaoObject(getSession()).queryBuilder()
                .where(TemplateDao.Properties.buyCodeProperty.eq(buyCode)).list();
        // Picks the last template with this purchase code, or null when there is none.
        return (null == templates || templates.isEmpty()) ? null : addData(templates.get(templates.size() - 1));
    }

    @Override
    public Template readById(long id) {
        // Expects the base read to find the row, because addData reads its id at once.
        return addData(super.readById(id));
    }

    @Override
    public void saveAll(List<Template> templates) {
        // All templates are saved before any child, so each template has its id when its children
        // are stamped.
        super.saveAll(templates);
        for (Template template : templates) {
            for (WeekTemplate weekTemplate : template.getWeeksBase()) {
                // The type name is written from the list each week sits in, so a week moved
                // between lists is saved under its new type.
                weekTemplate.setTypeName(WeekTemplate.Type.BASE.name());
                weekTemplate.setTemplateId(template.getId());
            }
            for (WeekTemplate weekTemplate : template.getWeeksIntroductory()) {
                weekTemplate.setTypeName(WeekTemplate.Type.INTRODUCTORY.name());
                weekTemplate.setTemplateId(template.getId());
            }
            for (WeekTemplate weekTemplate : template.getWeekTest()) {
                weekTemplate.setTypeName(WeekTemplate.Type.START.name());
                weekTemplate.setTemplateId(template.getId());
            }
            for(MuscleGroupTemplate muscleGroupTemplate: template.getMuscleGroupsTemplate()){
                muscleGroupTemplate.setTemplateId(template.getId());
            }
            for(DefaultLimitingMaximum defaultLimitingMaximum: template.getDefaultLimitingMaximum()){
                defaultLimitingMaximum.setTemplateId(template.getId());
            }
            for(GroupDistributionDays groupDistributionDays: template.getGroupDistributionDays()){
                groupDistributionDays.setTemplateId(template.getId());

            }
            // Each child list is saved through its own service after stamping; an empty list only
            // means no rows of that kind for this template.
            mWeekTemplateDBService.saveAll(template.getWeeksBase());
            mWeekTemplateDBService.saveAll(template.getWeeksIntroductory());
            mWeekTemplateDBService.saveAll(template.getWeekTest());
            mMuscleGroupTemplateDBService.saveAll(template.getMuscleGroupsTemplate());
            mDefaultLimitingMaximumDBService.saveAll(template.getDefaultLimitingMaximum());
            mGroupDistributionDaysDBService.saveAll(template.getGroupDistributionDays());
        }
    }

    /**
     * Fills the three week lists like addData does, but with one query by template id, and sorts
     * the weeks in memory by their type.
     */
    protected void setWeeks(Template template) {
        List<WeekTemplate> weeks = mWeekTemplateDBService.readByTemplateId(template.getId());
        List<WeekTemplate> base = new ArrayList<>();
        List<WeekTemplate> introductory = new ArrayList<>();
        List<WeekTemplate> start = new ArrayList<>();
        for (WeekTemplate week : weeks) {
            // Each week goes to the list for its type; a type outside BASE, INTRODUCTORY and START
            // matches no case and is left out.
            switch (week.getType()) {
                case BASE:
                    base.add(week);
                    break;
                case INTRODUCTORY:
                    introductory.add(week);
                    break;
                case START:
                    start.add(week);
                    break;
            }
        }
        template.setWeeksBase(base);
        template.setWeeksIntroductory(introductory);
        template.setWeekTest(start);
    }
}
