/*
 * Holds a muscle group as a greenDAO-style entity with a server id, a name stored as a SexI18n
 * record by id, and a list of exercises. After __setDaoSession attaches a session, getName loads
 * the name lazily through the session's SexI18n DAO and caches it against nameId. Delete, update
 * and refresh go through the group's own DAO, and without a session they throw DaoException. The
 * exercises list is only held here, set and read through its accessors.
 */
package by.soldalio.mobiletrainer.dao.model;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.MuscleGroupDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class MuscleGroup {

    private Long id;
    private String serverId;
    private Long nameId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MuscleGroupDao myDao;

    private SexI18n name;
    /**
     * Id the cached name belongs to; a mismatch with nameId triggers a reload in getName.
     */
    private transient Long name__resolvedKey;

    private List<Exercise> exercises;

    public MuscleGroup() {
    }

    public MuscleGroup(Long id) {
        this.id = id;
    }

    public MuscleGroup(Long id, String serverId, Long nameId) {
        this.id = id;
        this.serverId = serverId;
        this.nameId = nameId;
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMuscleGroupDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public Long getNameId() {
        return nameId;
    }

    public void setNameId(Long nameId) {
        this.nameId = nameId;
    }

    /** To-one relationship, resolved on first access. */
    public SexI18n getName() {
        Long __key = this.nameId;
        // Loads on first access or after nameId changed; for example, a name cached for id 3 is
        // reloaded once setNameId(4) is called. While nameId is null, each call queries the DAO.
        if (name__resolvedKey == null || !name__resolvedKey.equals(__key)) {
            __throwIfDetached();
            SexI18n nameNew = daoSession.getSexI18nDao().load(__key);
            synchronized (this) {
                name = nameNew;
            	name__resolvedKey = __key;
            }
        }
        return name;
    }

    public void setName(SexI18n name) {
        synchronized (this) {
            this.name = name;
            nameId = name == null ? null : name.getId();
            // Keeps the resolved key in step with nameId so the given object is returned without a
            // load.
            name__resolvedKey = nameId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    public List<Exercise> getExercises() {
        // Null until setExercises is called; no constructor or session call fills it.
        return exercises;
    }

    public void setExercises(List<Exercise> exercises) {
        this.exercises = exercises;
    }

    /**
     * Returns the cached name as is, with no load and no session check.
     */
    public SexI18n getUnSaveName() {
        return name;
    }

}
