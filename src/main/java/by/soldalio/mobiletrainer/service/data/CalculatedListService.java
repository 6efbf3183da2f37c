/*
 * Binds the generic BaseService operations to the session's CalculatedList DAO and adds no queries
 * of its own.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.model.CalculatedList;

import org.greenrobot.greendao.AbstractDao;

public class CalculatedListService extends BaseService<CalculatedList> {
	

	protected CalculatedListService(DaoSession session) {
		super(session);
	}

	@Override
	protected AbstractDao<CalculatedList, Long> getDaoObject(DaoSession session) {
		return session.getCalculatedListDao();
	}


}
