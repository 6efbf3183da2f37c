/*
 * Reads StartData rows for a program, optionally narrowed to one exercise. Both filters match on
 * server-side string ids, the program's stream id and the exercise server id, rather than local
 * row ids.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.StartDataDao;
import by.soldalio.mobiletrainer.dao.model.StartData;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public class StartDataService extends BaseService<StartData> {

    protected StartDataService(DaoSession session) {
        super(session);
    }

    @Override
    protected AbstractDao<StartData, Long> getDaoObject(DaoSession session) {
        return session.getStartDataDao();
    }

    /**
     * Both conditions must hold, so the result holds rows for one exercise in one program. It
     * returns the list as greenDAO builds it, in its default order.
     */
    public List<StartData> read(String programStreamId, String exerciseServerId) {
        return getDaoObject(getSession()).queryBuilder()
                .where(StartDataDao.Properties.ProgramStreamId.eq(programStreamId),
                        StartDataDao.Properties.ExerciseServerId.eq(exerciseServerId))
                .list();
    }
    /**
     * Returns the start data for every exercise of the program, with no filter on exercise.
     */
    public List<StartData> readByProgramStreamId( String programStreamId) {
        return getDaoObject(getSession()).queryBuilder()
                .where(StartDataDao.Properties.ProgramStreamId.eq(programStreamId))
                .list();
    }
}
