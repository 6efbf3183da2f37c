package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.StartDataDao;
import by.soldalio.mobiletrainer.dao.model.StartData;

import org.a.a.a_2;

import java.util.List;

public class StartDataService extends BaseService<StartData> {

    protected StartDataService(DaoSession session) {
        super(session);
    }

    @Override
    protected a_2<StartData, Long> getDaoObject(DaoSession session) {
        return session.getStartDataDao();
    }

    /**
     * Returns the start data for one exercise within one program stream. Rows must match both ids.
     */
    public List<StartData> read(String programStreamId, String exerciseServerId) {
        return getDaoObject(getSession()).g()
                .a(StartDataDao.Properties.ProgramStreamId.a(programStreamId),
                        StartDataDao.Properties.ExerciseServerId.a(exerciseServerId))
                .c();
    }
    /**
     * Returns every start data row for a program stream, whatever the exercise.
     */
    public List<StartData> readByProgramStreamId( String programStreamId) {
        return getDaoObject(getSession()).g()
                .a(StartDataDao.Properties.ProgramStreamId.a(programStreamId))
                .c();
    }
}
