/*
 * Finds or creates the hitch program row for a pair of day program id and exercise server id,
 * adding this to BaseService's generic operations.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.HitchProgramDao;
import by.soldalio.mobiletrainer.dao.model.HitchProgram;

import java.util.List;

public class HitchProgramService extends BaseService<HitchProgram> {

    protected HitchProgramService(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<HitchProgram, Long> getDaoObject(DaoSession session) {
        return session.getHitchProgramDao();
    }

    /**
     * Get-or-create. Both conditions must hold. If several rows match, the first one the query
     * returns is used. If none match, a new row is created with numberCompleted 0 and handed to
     * save before being returned, so the caller gets the same object that was saved.
     */
    public HitchProgram readByDayId(long dayId, String exerciseServerId){
        org.greenrobot.greendao.AbstractDao<HitchProgram, Long> dao = getDaoObject(getSession());
        List<HitchProgram> hitchPrograms = dao.queryBuilder()
                .where(HitchProgramDao.Properties.dayProgramId.eq(dayId), HitchProgramDao.Properties.exerciseServerId.eq(exerciseServerId))
                .list();
        HitchProgram hitchProgram;
        if(hitchPrograms != null && !hitchPrograms.isEmpty()){
            hitchProgram = hitchPrograms.get(0);
        }else{
            hitchProgram = new HitchProgram();
            hitchProgram.setDayProgramId(dayId);
            hitchProgram.setExerciseServerId(exerciseServerId);
            hitchProgram.setNumberCompleted(0);
            save(hitchProgram);
        }
        return hitchProgram;
    }


}
