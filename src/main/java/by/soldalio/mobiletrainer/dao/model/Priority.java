/*
 * Holds a priority as a greenDAO-style entity with a server id, an icon URL, and a name and a
 * description each stored as an I18n record by id. Once __setDaoSession attaches a session,
 * getName and getDescription each load their text lazily through the session's I18n DAO and cache
 * it against its own id. Delete, update and refresh go through the priority's DAO, and a detached
 * priority throws DaoException from all of them. A list of integer days is held alongside, set and
 * read only through its accessors.
 */
package by.soldalio.mobiletrainer.dao.model;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.PriorityDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Priority {

    private Long id;
    private String serverId;
    private String iconUrl;
    private Long nameId;
    private Long descriptionId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private I18n name;
    /**
     * Each relation keeps its own resolved key, so changing nameId forces a reload of the name
     * only and leaves the cached description in place.
     */
    private transient Long name__resolvedKey;

    private I18n description;
    private transient Long description__resolvedKey;

    /**
     * Null until setDays is called; not part of any constructor.
     */
    private List<Integer> days;

    /** Used for active entity operations. */
    private transient PriorityDao myDao;

    public Priority() {
    }

    public Priority(Long id) {
        this.id = id;
    }

    public Priority(Long id, String serverId, String iconUrl, Long nameId, Long descriptionId) {
        this.id = id;
        this.serverId = serverId;
        this.iconUrl = iconUrl;
        this.nameId = nameId;
        this.descriptionId = descriptionId;
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, making later DAO-backed calls throw.
        myDao = daoSession != null ? daoSession.getPriorityDao() : null;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Long getNameId() {
        return nameId;
    }

    public void setNameId(Long nameId) {
        this.nameId = nameId;
    }

    public Long getDescriptionId() {
        return descriptionId;
    }

    public void setDescriptionId(Long descriptionId) {
        this.descriptionId = descriptionId;
    }

    /** To-one relationship, resolved on first access. */
    public I18n getName() {
        Long __key = this.nameId;
        // For example, with a name resolved for id 2 and nameId then set to 9, this call loads id
        // 9; a null nameId misses the cache on every call.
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

    public void setName(I18n name) {
        synchronized (this) {
            this.name = name;
            nameId = name == null ? null : name.getId();
            // Aligns the resolved key with the new nameId, so the passed object is returned
            // without a DAO load; passing null clears both.
            name__resolvedKey = nameId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public I18n getDescription() {
        Long __key = this.descriptionId;
        // Same lazy check as getName, but keyed on descriptionId and description__resolvedKey.
        if (description__resolvedKey == null || !description__resolvedKey.equals(__key)) {
            __throwIfDetached();
            I18n descriptionNew = daoSession.getI18nDao().load(__key);
            synchronized (this) {
                description = descriptionNew;
            	description__resolvedKey = __key;
            }
        }
        return description;
    }

    public void setDescription(I18n description) {
        synchronized (this) {
            this.description = description;
            descriptionId = description == null ? null : description.getId();
            description__resolvedKey = descriptionId;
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

    public List<Integer> getDays() {
        return days;
    }

    public void setDays(List<Integer> days) {
        this.days = days;
    }

    /**
     * Returns the cached description with no load or session check; null if never resolved or set.
     */
    public I18n getUnSaveDescription() {
        return description;
    }

    public I18n getUnSaveName() {
        return name;
    }

}
