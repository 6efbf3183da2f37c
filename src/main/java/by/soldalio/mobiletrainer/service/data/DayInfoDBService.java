/*
 * Queries DayInfo rows through the session's DayInfoDao by one day id, by a collection of day ids,
 * or by a day program id. Saving, reading by id and deleting come from BaseService, which reaches
 * the table through getDaoObject.
 */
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
    protected org.greenrobot.greendao.AbstractDao<DayInfo, Long> getDaoObject(DaoSession session) {
        return session.getDayInfoDao();
    }

    /**
     * Each query fetches the DAO from the shared session and returns every matching row in a list.
     */
    public List<DayInfo> readByDayId(long dayId) {
        return getDaoObject(getSession()).queryBuilder().where(DayInfoDao.Properties.DayId.eq(dayId)).list();
    }

    public List<DayInfo> readByDayId(Collection<Long> dayId) {
        return getDaoObject(getSession()).queryBuilder().where(DayInfoDao.Properties.DayId.in(dayId)).list();
    }

    public List<DayInfo> readByDayProgramId(long dayProgramId) {
        return getDaoObject(getSession()).queryBuilder().where(DayInfoDao.Properties.DayProgramId.eq(dayProgramId)).list();
    }
}
