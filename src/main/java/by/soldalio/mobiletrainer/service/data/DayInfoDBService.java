package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.DayInfoDao;
import by.soldalio.mobiletrainer.dao.model.DayInfo;

import java.util.Collection;
import java.util.List;

public class DayInfoDBService extends BaseService<DayInfo> {
    protected DayInfoDBService(DaoSession session) {
        super(session);
    }

    @Override
    protected org.a.a.a_2<DayInfo, Long> getDaoObject(DaoSession session) {
        return session.getDayInfoDao();
    }

    /**
     * DayId links an info to a day template. readByDayProgramId below uses the separate
     * DayProgramId link to a day program.
     */
    public List<DayInfo> readByDayId(long dayId) {
        return getDaoObject(getSession()).g().a(DayInfoDao.Properties.DayId.a(dayId)).c();
    }

    /**
     * Takes several ids in one call instead of one call per id.
     */
    public List<DayInfo> readByDayId(Collection<Long> dayId) {
        return getDaoObject(getSession()).g().a(DayInfoDao.Properties.DayId.a(dayId)).c();
    }

    public List<DayInfo> readByDayProgramId(long dayProgramId) {
        return getDaoObject(getSession()).g().a(DayInfoDao.Properties.DayProgramId.a(dayProgramId)).c();
    }
}
