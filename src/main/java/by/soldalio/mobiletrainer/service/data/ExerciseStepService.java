/*
 * Hands BaseService the session's ExerciseStep DAO, so all inherited generic operations work on
 * exercise steps; nothing else is added.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.model.ExerciseStep;

public class ExerciseStepService extends BaseService<ExerciseStep> {


    protected ExerciseStepService(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<ExerciseStep, Long> getDaoObject(DaoSession session) {
        return session.getExerciseStepDao();
    }

}
