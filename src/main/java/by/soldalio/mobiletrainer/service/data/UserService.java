/*
 * Stores users and finds one by its token string.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.UserDao;
import by.soldalio.mobiletrainer.dao.model.User;

import java.util.List;

public class UserService extends BaseService<User> {

    protected UserService(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<User, Long> getDaoObject(DaoSession daoSession) {
        return daoSession.getUserDao();
    }

    public User readByToken(String token) {
        // An in() with one value matches the same rows as an equality test on the token.
        List<User> users = getDaoObject(getSession()).queryBuilder().where(UserDao.Properties.token.in(new Object[]{token})).list();
        // Returns the first matching user in query order, or null when none matches.
        return users.isEmpty() ? null : users.get(0);
    }
}
