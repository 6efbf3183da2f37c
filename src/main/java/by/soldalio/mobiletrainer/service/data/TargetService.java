/*
 * Reads and stores training targets, each of which carries a priorities string of server ids that
 * is turned into Priority objects through PriorityService on every read. Lookups use the greenDAO
 * query builder. readByServerIdForSafe adds a fallback: when that query throws, it rebuilds the
 * target one column at a time with raw SQL through getData and CursorUtils. Both helper services
 * come from DbServiceManager in the constructor.
 */
package by.soldalio.mobiletrainer.service.data;

import android.database.Cursor;
import android.util.Log;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.TargetDao;
import by.soldalio.mobiletrainer.dao.model.Priority;
import by.soldalio.mobiletrainer.dao.model.Target;
import by.soldalio.mobiletrainer.dao.model.Template;

import java.util.ArrayList;
import java.util.List;

public class TargetService extends BaseService<Target> {

    protected I18nService mI18nDBService;
    private PriorityService mPriorityDBService;

    protected TargetService(DaoSession daoSession) {
        super(daoSession);
        DbServiceManager dbServiceManager = DbServiceManager.getInstance();
        mPriorityDBService = dbServiceManager.getService(PriorityService.class);
        mI18nDBService = dbServiceManager.getService(I18nService.class);
    }

    @Override
    protected org.greenrobot.greendao.AbstractDao<Target, Long> getDaoObject(DaoSession daoSession) {
        return daoSession.getTargetDao();
    }

    /**
     * Runs a raw SELECT of one named column for rows with the given server id. The column name
     * goes into the SQL text and the server id is passed as a bind argument. On any exception it
     * logs and returns null, so callers get either a cursor or null.
     */
    protected Cursor getData(String name, String serverId){
        Cursor cursor = null;
        try{
            cursor = getDaoObject(getSession()).getDatabase().rawQuery(
                    "SELECT " + name +  " FROM TARGET" +
                            " WHERE " + TargetDao.Properties.serverIdProperty.columnName + " = ? ",
                    new String[] {serverId });
        }
        catch (Exception ex){
            Log.e("save", ex.getMessage(), ex);
        }
        return cursor;
    }

    protected List<Priority> getPriorities(String prioritiesStr){
        // split treats the divider as a regular expression and drops trailing empty strings; a
        // null prioritiesStr throws here.
        String[] priorityIds = prioritiesStr.split(Target.PRIORITIES_DIVIDER);
        List<Priority> priorities = new ArrayList<>();
        for(int i = 0; i < priorityIds.length; ++i){
            Priority priority = mPriorityDBService.readByServerId(priorityIds[i]);
            // Ids with no stored priority are skipped, so a string naming three ids, one of them
            // unknown, yields two priorities in the order the ids appear.
            if(null != priority) priorities.add(priority);
        }

        return priorities;
    }

    @Override
    public List<Target> readAll() {
        List<Target> targets = super.readAll();
        for(Target target: targets){
            target.setPrioritiesList(getPriorities(target.getPrioritiesStr()));
        }
        return targets;
    }

    @Override
    public Target readById(long id) {
        Target target = super.readById(id);
        // Expects the base read to return a target, since its priorities string is used at once.
        target.setPrioritiesList(getPriorities(target.getPrioritiesStr()));
        return target;
    }

    public Target readByServerId(String serverId) {
        List<Target> result = getDaoObject(getSession()).queryBuilder().where(
                TargetDao.Properties.serverIdProperty.eq(serverId)).list();
        if(result == null || result.isEmpty() ){
            return null;
        }
        // When several rows share a server id, the last one in query order is used.
        Target target = result.get(result.size() - 1);
        target.setPrioritiesList(getPriorities(target.getPrioritiesStr()));
        return target;
    }

    public Target readByServerIdForSafe(String serverId){
        Target target = null;
        try {
            List<Target> result = getDaoObject(getSession()).queryBuilder().where(
                    TargetDao.Properties.serverIdProperty.eq(serverId)).list();
            if (result == null || result.isEmpty()) {
                return null;
            }
            target = result.get(result.size() - 1);
        }
        catch (Exception e){
            Log.e("save", e.getMessage(), e);
            // Falls back to reading the columns one by one
            Long id = CursorUtils.getLong(getData(TargetDao.Properties.idProperty.columnName, serverId), TargetDao.Properties.idProperty.columnName);
            String iconUrl = CursorUtils.getString(getData(TargetDao.Properties.iconUrlProperty.columnName, serverId), TargetDao.Properties.iconUrlProperty.columnName, null);
            String sex = CursorUtils.getString(getData(TargetDao.Properties.sexStrProperty.columnName, serverId), TargetDao.Properties.sexStrProperty.columnName, null);
            String prioritiesStr = CursorUtils.getString(getData(TargetDao.Properties.prioritiesStrProperty.columnName, serverId), TargetDao.Properties.prioritiesStrProperty.columnName, null);
            Long nameId = CursorUtils.getLong(getData(TargetDao.Properties.nameIdProperty.columnName, serverId), TargetDao.Properties.nameIdProperty.columnName);
            Long descriptionId = CursorUtils.getLong(getData(TargetDao.Properties.descriptionIdProperty.columnName, serverId), TargetDao.Properties.descriptionIdProperty.columnName);
            target = new Target(id, serverId, iconUrl, sex, prioritiesStr, nameId, descriptionId);
        }
        try {

            // Priority resolution is guarded on its own, and any failure here, such as a null
            // priorities string, makes the method return null rather than a target without
            // priorities.
            target.setPrioritiesList(getPriorities(target.getPrioritiesStr()));
        }
        catch (Exception e){
            Log.e("save", e.getMessage(), e);
            target = null;
        }
        return target;
    }

    public List<Target> readBySex(Template.Sex sex, boolean isExistExperience) {
        List<Target> targets = new ArrayList<>();
        // Picks the newbie target server id by sex: FEMALE maps to "wnewbie", and every other
        // value maps to "m_newbie".
        String type = (sex == Template.Sex.FEMALE) ? "wnewbie" : "m_newbie";
        if(!isExistExperience){
            // Without experience, the newbie target for this sex is put first in the list; with
            // experience it is left out, because the second query excludes that id.
            targets.addAll(getDaoObject(getSession()).queryBuilder()
                    .where(TargetDao.Properties.sexStrProperty.eq(sex.name()),
                            TargetDao.Properties.serverIdProperty.eq(type)).list());
        }
        targets.addAll(getDaoObject(getSession()).queryBuilder()
                .where(TargetDao.Properties.sexStrProperty.eq(sex.name()),
                        TargetDao.Properties.serverIdProperty.notEq(type)).list());
        // Priorities are resolved for the combined list, so both queries' results get their
        // Priority objects.
        for(Target target: targets){
            target.setPrioritiesList(getPriorities(target.getPrioritiesStr()));
        }
        return targets;
    }
}
