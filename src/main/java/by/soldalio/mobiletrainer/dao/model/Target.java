/*
 * Holds one training target with its icon, sex and priorities, and lazily loads its localized name
 * and description as I18n rows through the greenDAO session it is attached to. __setDaoSession
 * must run before getName, getDescription, refresh, update or delete. Each of these throws
 * DaoException while no DAO is attached. Each to-one relation caches the loaded object together
 * with the key it was loaded for, and reloads whenever the id field no longer matches that key.
 */
package by.soldalio.mobiletrainer.dao.model;

import by.soldalio.mobiletrainer.dao.db.TargetDao;
import by.soldalio.mobiletrainer.dao.db.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Target {
    public static final String PRIORITIES_DIVIDER = ",";

    private Long id;
    private String serverId;
    private String iconUrl;
    private String sexStr;
    private String prioritiesStr;
    private Long nameId;
    private Long descriptionId;
    /**
     * No constructor fills this list; it stays null until setPrioritiesList runs, and nothing here
     * keeps it in step with prioritiesStr.
     */
    private List<Priority> prioritiesList;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TargetDao myDao;
    private I18n name;
    private transient Long name__resolvedKey;

    private I18n description;
    private transient Long description__resolvedKey;

    public Target() {
    }

    public Target(Long id) {
        this.id = id;
    }

    public Target(Long id, String serverId, String iconUrl, String sexStr, String prioritiesStr, Long nameId, Long descriptionId) {
        this.id = id;
        this.serverId = serverId;
        this.iconUrl = iconUrl;
        this.sexStr = sexStr;
        this.prioritiesStr = prioritiesStr;
        this.nameId = nameId;
        this.descriptionId = descriptionId;
    }

    /**
     * Guard used by every operation that needs myDao. myDao stays null until __setDaoSession
     * receives a non-null session.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /** Attaches this entity to a DAO session, or detaches it when null is passed. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTargetDao() : null;
    }

    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /** To-one relationship, resolved on first access. */
    public I18n getDescription() {
        Long __key = descriptionId;
        // Reloads when nothing is cached yet or the id has changed. With descriptionId 7, the
        // first call loads row 7 and later calls reuse it. After setDescriptionId(9) the keys
        // differ, so the next call loads row 9. A null id keeps the condition true, so every call
        // goes to the DAO.
        if (description__resolvedKey == null || !description__resolvedKey.equals(__key)) {
            __throwIfDetached();
            // The load runs outside the lock; only the paired write of the object and its key is
            // synchronized, so both change together.
            I18n descriptionNew = daoSession.getI18nDao().load(__key);
            synchronized (this) {
                description = descriptionNew;
                description__resolvedKey = __key;
            }
        }
        return description;
    }

    public Long getDescriptionId() {
        return descriptionId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getId() {
        return id;
    }

    /** To-one relationship, resolved on first access. */
    public I18n getName() {
        Long __key = nameId;
        if (name__resolvedKey == null || !name__resolvedKey.equals(__key)) {
            __throwIfDetached();
            I18n nameNew = daoSession.getI18nDao().load(__key);
            synchronized (this) {
                name = nameNew;
                name__resolvedKey = __key;
            }
        }
        return name;
    }

    public Long getNameId() {
        return nameId;
    }

    public List<Priority> getPrioritiesList() {
        return prioritiesList;
    }

    public String getPrioritiesStr() {
        return prioritiesStr;
    }

    public String getServerId() {
        return serverId;
    }

    public Template.Sex getSex() {
        return Template.Sex.valueOf(sexStr);
    }

    public String getSexStr() {
        return sexStr;
    }

    /**
     * Returns whatever is cached, without loading or needing a session. It is null before the
     * first getDescription or setDescription, and may be stale after setDescriptionId.
     */
    public I18n getUnSaveDescription() {
        return description;
    }

    public I18n getUnSaveName() {
        return name;
    }

    /** Reloads this entity through its DAO. */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    public void setDescription(I18n description) {
        synchronized (this) {
            this.description = description;
            // Takes the id from the object and marks it resolved, so the next getDescription
            // returns this object without a DAO lookup. Passing null clears both.
            descriptionId = description == null ? null : description.getId();
            description__resolvedKey = descriptionId;
        }
    }

    public void setDescriptionId(Long descriptionId) {
        this.descriptionId = descriptionId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(I18n name) {
        synchronized (this) {
            this.name = name;
            nameId = name == null ? null : name.getId();
            name__resolvedKey = nameId;
        }
    }

    public void setNameId(Long nameId) {
        this.nameId = nameId;
    }

    public void setPrioritiesList(List<Priority> prioritiesList) {
        this.prioritiesList = prioritiesList;
    }

    public void setPrioritiesStr(String prioritiesStr) {
        this.prioritiesStr = prioritiesStr;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * sex must be non-null; its name() is stored so getSex can convert it back.
     */
    public void setSex(Template.Sex sex) {
        this.sexStr = sex.name();
    }

    public void setSexStr(String sexStr) {
        this.sexStr = sexStr;
    }

    /** Persists this entity through its DAO. */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }
}
