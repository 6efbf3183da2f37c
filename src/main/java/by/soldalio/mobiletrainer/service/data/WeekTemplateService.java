/*
 * Reads and saves week templates together with their day templates, delegating day storage to a
 * DayTemplateDBService taken from DbServiceManager at construction. Both readers fetch the
 * matching weeks and load the days of all of them in one call by id list. Each week then receives
 * the days whose week id equals its own. saveAll writes the weeks first, so their ids can be
 * stamped on the days.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.WeekTemplateDao;
import by.soldalio.mobiletrainer.dao.model.DayTemplate;
import by.soldalio.mobiletrainer.dao.model.WeekTemplate;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class WeekTemplateService extends BaseService<WeekTemplate> {

    private DayTemplateDBService mDayTemplateDBService = DbServiceManager.getInstance().getService(DayTemplateDBService.class);

    protected WeekTemplateService(DaoSession session) {
        super(session);
    }

    /**
     * Picks one week's days out of a list loaded for many, keeping their input order. Each day
     * must carry a non-null week id for the unboxing comparison.
     */
    protected List<DayTemplate> chooseMuscleGroupDayTemplates(long weekId, List<DayTemplate> days){
        List<DayTemplate> result = new ArrayList<>();
        for (DayTemplate day : days) {
            if( day.getWeekId().longValue() == weekId ){
                result.add(day);
            }
        }

        return result;
    }

    @Override
    protected AbstractDao<WeekTemplate, Long> getDaoObject(DaoSession session) {
        return session.getWeekTemplateDao();
    }

    public List<WeekTemplate> readByTemplateId(long templateId){
        List<WeekTemplate> weekTemplates = getDaoObject(getSession()).queryBuilder().where(WeekTemplateDao.Properties.templateId.eq(templateId)).list();

        List<Long> weekIds = new ArrayList<>();
        for (WeekTemplate template : weekTemplates) {
            weekIds.add(template.getId());
        }
        List<DayTemplate> dayTemplates = mDayTemplateDBService.readByWeekId(weekIds);

        for (WeekTemplate template : weekTemplates) {
            template.setDays(chooseMuscleGroupDayTemplates(template.getId(), dayTemplates));
        }

        return weekTemplates;
    }


    /**
     * Same flow as readByTemplateId, additionally matching the week type by its enum name.
     */
    public List<WeekTemplate> readByTypeAndTemplateId(long templateId, WeekTemplate.Type type){
        List<WeekTemplate> weekTemplates = getDaoObject(getSession()).queryBuilder().where(WeekTemplateDao.Properties.templateId.eq(templateId), WeekTemplateDao.Properties.typeName.eq(type.name())).list();

        List<Long> weekIds = new ArrayList<>();

        for (WeekTemplate template : weekTemplates) {
            weekIds.add(template.getId());
        }
        List<DayTemplate> dayTemplates = mDayTemplateDBService.readByWeekId(weekIds);

        for (WeekTemplate template : weekTemplates) {
            template.setDays(chooseMuscleGroupDayTemplates(template.getId(), dayTemplates));
        }

        return weekTemplates;
    }

    /**
     * The weeks are saved together in one transaction. The days are then stamped and saved per
     * week, with one day-service call for each template.
     */
    @Override
    public void saveAll(List<WeekTemplate> weekTemplates) {
        super.saveAll(weekTemplates);

        for (WeekTemplate weekTemplate : weekTemplates) {
            for (DayTemplate day : weekTemplate.getDays()) {
                day.setWeekId(weekTemplate.getId());
            }
            mDayTemplateDBService.saveAll(weekTemplate.getDays());
        }
    }
}
