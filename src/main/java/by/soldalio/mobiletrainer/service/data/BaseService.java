/*
 * Generic create, read and delete layer over greenDAO. Each subclass supplies its DAO through
 * getDaoObject, and every operation here runs through that DAO using the session stored at
 * construction. Saves use insert-or-replace, so writing an entity whose key already exists
 * overwrites that row.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public abstract class BaseService<T> {
    private DaoSession mDaoSession;

    protected BaseService(DaoSession session){
        mDaoSession = session;
    }

    public void delete(T object){
        getDaoObject(getSession()).delete(object);
    }

    public void deleteAll(){
        getDaoObject(getSession()).deleteAll();
    }

    public void deleteAll(List<T> objects){
        getDaoObject(getSession()).deleteInTx(objects);
    }

    protected abstract AbstractDao<T, Long> getDaoObject(DaoSession session);

    protected DaoSession getSession(){
        return mDaoSession;
    }

    public List<T> readAll(){
        return getDaoObject(getSession()).loadAll();
    }

    public T readById(long id){
        return getDaoObject(getSession()).loadByRowId(id);
    }

    public void save(T object){
        getDaoObject(getSession()).insertOrReplace(object);
    }

    /**
     * The call is skipped for an empty list, so no empty transaction is opened. A null list would
     * throw on isEmpty.
     */
    public void saveAll(List<T> objects){
        if(!objects.isEmpty()) {
            getDaoObject(getSession()).insertOrReplaceInTx(objects);
        }
    }
}
