/*
 * Reads and saves ProgramParameter rows through greenDAO, keeping the row last found by program id
 * in a static field that every instance shares. save clears that field so the next lookup queries
 * again.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.ProgramParameterDao;
import by.soldalio.mobiletrainer.dao.model.ProgramParameter;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public class ProgramParameterService extends BaseService<ProgramParameter> {

    /**
     * Static, so one cached row is shared by all instances, and it is replaced whenever
     * readByProgramId finds a different program.
     */
    protected static ProgramParameter currentProgramParameter = null;

    protected ProgramParameterService(DaoSession session) {
        super(session);
    }

    @Override
    protected AbstractDao<ProgramParameter, Long> getDaoObject(DaoSession session) {
        return session.getProgramParameterDao();
    }

    /**
     * Returns the cache on a matching program id. Otherwise it queries and takes the last matching
     * row in list order, caches it, and returns null when none match.
     */
    public ProgramParameter readByProgramId(long programId) {
        if(currentProgramParameter != null && currentProgramParameter.getProgramId().equals(programId)){
            return currentProgramParameter;
        }
        List<ProgramParameter> list = getDaoObject(getSession()).queryBuilder().where(ProgramParameterDao.Properties.ProgramId.eq(programId)).list();
        if (list != null && !list.isEmpty()) {
            setCurrentProgramParameter(list.get(list.size()-1));
            return currentProgramParameter;
        }

        return null;
    }

    @Override
    public void save(ProgramParameter programParameter) {
        if(programParameter != null){
            // The cache is dropped before the save, so a changed row is never served from memory
            // afterwards.
            setCurrentProgramParameter(null);
            super.save(programParameter);
        }
    }

    protected void setCurrentProgramParameter(ProgramParameter currentProgramParameter) {
        ProgramParameterService.currentProgramParameter = currentProgramParameter;
    }
}
