/*
 * Binds BaseService to the session's I18n DAO, so its generic reads and writes work on I18n rows.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.model.I18n;

public class I18nService extends BaseService<I18n> {

	protected I18nService(DaoSession daoSession) {
		super(daoSession);
	}

	@Override
	protected org.greenrobot.greendao.AbstractDao<I18n, Long> getDaoObject(DaoSession session) {
		return session.getI18nDao();
	}

}
