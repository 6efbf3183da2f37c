/*
 * Gives BaseService access to the DefaultLimitingMaximum table and adds one query that returns
 * every row whose template id equals the given value, as a list that is empty when none match.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.DefaultLimitingMaximumDao;
import by.soldalio.mobiletrainer.dao.model.DefaultLimitingMaximum;

import java.util.List;

public class DefaultLimitingMaximumDBService extends BaseService<DefaultLimitingMaximum> {
    protected DefaultLimitingMaximumDBService(DaoSession session) {
        super(session);
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<DefaultLimitingMaximum, Long> getDaoObject(DaoSession session) {
        return session.getDefaultLimitingMaximumDao();
    }
    public List<DefaultLimitingMaximum> readByTemplateId(long templateId) {
        return getDaoObject(getSession()).queryBuilder().where(DefaultLimitingMaximumDao.Properties.TemplateId.eq(templateId)).list();
    }
}
