/*
 * Stores warm-up and hitch entries and reads them by sex or picks the warm-up entry. Both reads
 * filter on string columns through the greenDAO query builder.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.WarmUpHitchDao;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.WarmUpHitch;

import java.util.ArrayList;
import java.util.List;

public class WarmUpHitchService extends BaseService<WarmUpHitch> {

    protected WarmUpHitchService(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<WarmUpHitch, Long> getDaoObject(DaoSession daoSession) {
        return daoSession.getWarmUpHitchDao();
    }

    public List<WarmUpHitch> getHitchList(Template.Sex sex) {
        List<WarmUpHitch> warmUpHitches = getDaoObject(getSession()).queryBuilder()
                .where(WarmUpHitchDao.Properties.sexStr.eq(sex.name())).list();
        // Callers always get a list, never null, so they can iterate over it without a check.
        return null == warmUpHitches ? new ArrayList<WarmUpHitch>() : warmUpHitches;
    }

    public WarmUpHitch getWarmUp(){
        List<WarmUpHitch> hitchList = getDaoObject(getSession()).queryBuilder()
                .where(WarmUpHitchDao.Properties.typeStr.eq(WarmUpHitch.Type.WARM_UP)).list();
        // With several warm-up rows the last in query order is returned; no row, or a null result,
        // gives null.
        return ( null == hitchList || hitchList.isEmpty()) ? null : hitchList.get(hitchList.size() - 1);
    }
}
