/*
 * Binds BaseService to the Priority DAO and adds a lookup by server id.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.PriorityDao;
import by.soldalio.mobiletrainer.dao.model.Priority;

public class PriorityService extends BaseService<Priority> {

	protected PriorityService(DaoSession daoSession) {
		super(daoSession);
	}

	@Override
	protected org.greenrobot.greendao.AbstractDao<Priority, Long> getDaoObject(DaoSession session) {
		return session.getPriorityDao();
	}

	/**
	 * greenDAO's unique() returns null when no row has this server id and throws when more than
	 * one does.
	 */
	public Priority readByServerId(String serverId) {
        return getDaoObject(getSession())
                .queryBuilder()
                .where(PriorityDao.Properties.serverId.eq(serverId))
                .unique();
	}

}
