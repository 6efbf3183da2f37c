package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.PriorityDao;
import by.soldalio.mobiletrainer.dao.model.Priority;

/**
 * Service for Priority rows.
 */
public class PriorityService extends BaseService<Priority> {

	protected PriorityService(DaoSession daoSession) {
		super(daoSession);
	}

	@Override
	protected org.a.a.a_2<Priority, Long> getDaoObject(DaoSession session) {
		return session.getPriorityDao();
	}

	/**
	 * Unlike the list reads in these services, this returns a single Priority for the server id.
	 */
	public Priority readByServerId(String serverId) {
        return getDaoObject(getSession())
                .g()
                .a(PriorityDao.Properties.serverId.a(serverId))
                .d();
	}

}
