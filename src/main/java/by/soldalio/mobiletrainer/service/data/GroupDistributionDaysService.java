/*
 * Binds BaseService to the GroupDistributionDays DAO and adds a lookup of every row that belongs
 * to one template id.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.GroupDistributionDaysDao;
import by.soldalio.mobiletrainer.dao.model.GroupDistributionDays;

import java.util.List;

public class GroupDistributionDaysService extends BaseService<GroupDistributionDays> {

    protected GroupDistributionDaysService(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<GroupDistributionDays, Long> getDaoObject(DaoSession session) {
        return session.getGroupDistributionDaysDao();
    }

    /**
     * Returns the list greenDAO builds for the equality query on templateId. It is empty when no
     * row matches, and no related objects are attached.
     */
    public List<GroupDistributionDays> readByTemplateId(long templateId) {
        return getDaoObject(getSession())
                .queryBuilder()
                .where(GroupDistributionDaysDao.Properties.templateId.eq(templateId))
                .list();
    }

}
