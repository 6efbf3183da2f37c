/*
 * Reads and writes a week's day templates together with their muscle-group links and DayInfo rows,
 * using sibling services taken from DbServiceManager at construction. Both reads fetch the
 * templates by week and collect their ids. They then load the children in bulk where they can and
 * give each template the children whose dayId matches, using the two choose helpers. saveAll
 * writes the templates first, then stamps and saves each template's children.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.DayTemplateDao;
import by.soldalio.mobiletrainer.dao.model.DayInfo;
import by.soldalio.mobiletrainer.dao.model.DayTemplate;
import by.soldalio.mobiletrainer.dao.model.MuscleGroupDayTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DayTemplateDBService extends BaseService<DayTemplate> {

    MuscleGroupDayTemplateService mMuscleGroupDayTemplateDBService;
    DayInfoDBService mDayInfoDBService;
    protected DayTemplateDBService(DaoSession session) {
        super(session);
        DbServiceManager serviceManager = DbServiceManager.getInstance();
        mMuscleGroupDayTemplateDBService = serviceManager.getService(MuscleGroupDayTemplateService.class);
        mDayInfoDBService = serviceManager.getService(DayInfoDBService.class);
    }
    /**
     * Linear filter that keeps the DayInfo rows whose dayId equals id, in their original order;
     * returns an empty list when none match.
     */
    public List<DayInfo> chooseDayInfo(long id, List<DayInfo> dayInfoList) {
        List<DayInfo> result = new ArrayList<>();
        for (DayInfo dayInfo : dayInfoList) {
            if (dayInfo.getDayId() == id) {
                result.add(dayInfo);
            }
        }
        return result;
    }
    protected List<MuscleGroupDayTemplate> chooseMuscleGroupDayTemplates(long id, List<MuscleGroupDayTemplate> muscleGroupTemplateList) {
        List<MuscleGroupDayTemplate> result = new ArrayList<>();
        for (MuscleGroupDayTemplate muscleGroupTemplate : muscleGroupTemplateList) {
            if (muscleGroupTemplate.getDayId() == id) {
                result.add(muscleGroupTemplate);
            }
        }
        return result;
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<DayTemplate, Long> getDaoObject(DaoSession session) {
        return session.getDayTemplateDao();
    }
    public List<DayTemplate> readByWeekId(long weekId) {
        List<DayTemplate> dayTemplateList = getDaoObject(getSession()).queryBuilder().where(DayTemplateDao.Properties.WeekId.eq(weekId)).list();
        //для каждого дня значения тренировок
        List<Long> ids = new ArrayList<>();
        // DayInfo rows are fetched with one query per template, while muscle-group links are
        // fetched once for all the ids, below.
        for (DayTemplate dayTemplate : dayTemplateList) {
            ids.add(dayTemplate.getId());
            List<DayInfo> dayInfoList = mDayInfoDBService.readByDayId(dayTemplate.getId());
            dayTemplate.setDayInfo(dayInfoList);
        }
        List<MuscleGroupDayTemplate> muscleGroupTemplateList = mMuscleGroupDayTemplateDBService.readByDayId(ids);
        for (DayTemplate dayTemplate : dayTemplateList) {
            List<MuscleGroupDayTemplate> dayMuscleGroups = chooseMuscleGroupDayTemplates(dayTemplate.getId(), muscleGroupTemplateList);
            dayTemplate.setMuscleGroupsDayTemplate(dayMuscleGroups);
            // Matched links are removed from the shared list, so each later template scans fewer
            // entries.
            muscleGroupTemplateList.removeAll(dayMuscleGroups);
        }
        return dayTemplateList;
    }
    /**
     * Multi-week variant that loads both child types with one query each and filters them per
     * template; unlike the single-week form, it leaves the fetched lists unchanged.
     */
    public List<DayTemplate> readByWeekId(Collection<Long> weekIds) {
        List<DayTemplate> dayTemplateList = getDaoObject(getSession()).queryBuilder().where(DayTemplateDao.Properties.WeekId.in(weekIds)).list();
        List<Long> ids = new ArrayList<>();
        for (DayTemplate dayTemplate : dayTemplateList) {
            ids.add(dayTemplate.getId());
        }
        List<MuscleGroupDayTemplate> muscleGroupTemplateList = mMuscleGroupDayTemplateDBService.readByDayId(ids);
        List<DayInfo> dayInfoList = mDayInfoDBService.readByDayId(ids);
        for (DayTemplate dayTemplate : dayTemplateList) {
            List<MuscleGroupDayTemplate> dayMuscleGroups = chooseMuscleGroupDayTemplates(dayTemplate.getId(), muscleGroupTemplateList);
            dayTemplate.setMuscleGroupsDayTemplate(dayMuscleGroups);

            List<DayInfo> dayInfos = chooseDayInfo(dayTemplate.getId(), dayInfoList);
            dayTemplate.setDayInfo(dayInfos);
        }
        return dayTemplateList;
    }
    @Override
    public void saveAll(List<DayTemplate> list) {
        super.saveAll(list);
        for (DayTemplate dayTemplate : list) {
            for (MuscleGroupDayTemplate muscleGroupDayTemplate : dayTemplate.getMuscleGroupsDayTemplate()) {
                muscleGroupDayTemplate.setDayId(dayTemplate.getId());
            }
            for (DayInfo dayInfo : dayTemplate.getDayInfo()) {
                dayInfo.setDayId(dayTemplate.getId());
            }
            mMuscleGroupDayTemplateDBService.saveAll(dayTemplate.getMuscleGroupsDayTemplate());
            mDayInfoDBService.saveAll(dayTemplate.getDayInfo());
        }
    }
}
