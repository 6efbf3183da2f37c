/*
 * Gives plain greenDAO access to SexI18n rows, adding nothing beyond supplying the matching DAO
 * from the session to the shared base service.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.model.SexI18n;

import org.greenrobot.greendao.AbstractDao;

public class SexI18nService extends BaseService<SexI18n> {


    protected SexI18nService(DaoSession session) {
        super(session);
    }

    @Override
    protected AbstractDao<SexI18n, Long> getDaoObject(DaoSession session) {
        return session.getSexI18nDao();
    }
}
