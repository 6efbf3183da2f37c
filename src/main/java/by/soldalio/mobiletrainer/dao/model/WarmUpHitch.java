package by.soldalio.mobiletrainer.dao.model;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.WarmUpHitchDao;

import org.greenrobot.greendao.DaoException;

/**
 * Warm-up or hitch entry tied to an exercise or a muscle group. Both kinds are stored as enum
 * names in strings, and sexStr has no enum accessor here.
 */
public class WarmUpHitch {

    public static enum Type {
        WARM_UP, HITCH
    }

    public static enum TypeModel {
        EXERCISE, MUSCLE_GROUP
    }

    private Long id;
    /**
     * Тип объекта. WARM_UP, HITCH
     */
    private String typeStr;
    /**
     * Модель базового типа (группа мышц или упражение).
     */
    private String typeModelStr;
    /**
     * Id с сервера.
     */
    private String serverId;
    /**
     * Пол для которого записана рекомендация.
     */
    private String sexStr;

    /**
     * URL на рисунок
     */
    private String iconUrl;
    /**
     * Id на Объект I18n с названием.
     */
    private Long nameId;

    private I18n name;

    /**
     * Key the cached name was last loaded for. It is transient, so a copy starts unresolved.
     */
    private transient Long name__resolvedKey;

    private transient DaoSession daoSession;

    private transient WarmUpHitchDao myDao;



    public WarmUpHitch() {
    }

    public WarmUpHitch(Long id) {
        this.id = id;
    }

    public WarmUpHitch(Long id, String typeStr, String typeModelStr, String serverId, String sexStr, String iconUrl, Long nameId) {
        this.id = id;
        this.typeStr = typeStr;
        this.typeModelStr = typeModelStr;
        this.serverId = serverId;
        this.sexStr = sexStr;
        this.iconUrl = iconUrl;
        this.nameId = nameId;
    }

    /**
     * This guard runs before every use of myDao or daoSession, so a detached entity fails with
     * DaoException instead of a NullPointerException.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, and later update, refresh, delete or unresolved
        // getName calls throw.
        myDao = daoSession != null ? daoSession.getWarmUpHitchDao() : null;
    }

    /**
     * Deletes this entity through its DAO. Entity must be attached to an entity context.
     */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getId() {
        return id;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public I18n getName() {
        Long __key = this.nameId;
        // Reloads whenever nameId differs from the resolved key. A null nameId never counts as
        // resolved, so each call queries the DAO and needs an attached entity.
        if (name__resolvedKey == null || !name__resolvedKey.equals(__key)) {
            __throwIfDetached();
            // The lookup runs outside the lock; only the field and key assignments are
            // synchronized together.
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

    public String getServerId() {
        return serverId;
    }

    public String getSexStr() {
        return sexStr;
    }


    /**
     * Throws for a null typeStr or any value other than WARM_UP or HITCH.
     */
    public Type getType() {
        return Type.valueOf(this.typeStr);
    }

    /**
     * Throws for a null typeModelStr or any value other than EXERCISE or MUSCLE_GROUP.
     */
    public TypeModel getTypeModel() {
        return TypeModel.valueOf(this.typeModelStr);
    }

    public String getTypeModelStr() {
        return typeModelStr;
    }

    public String getTypeStr() {
        return typeStr;
    }

    /**
     * Returns the held field with no lookup; it is null until getName or setName fills it.
     */
    public I18n getUnSaveName() {
        return name;
    }

    /**
     * Reloads this entity through its DAO. Entity must be attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * To-one relationship, set from both relation sites
     */
    public void setName(I18n name) {
        synchronized (this) {
            this.name = name;
            // A name without an id leaves nameId null, so the next getName goes to the DAO.
            nameId = name == null ? null : name.getId();
            name__resolvedKey = nameId;
        }
    }

    /**
     * Changes only the key; getName reloads on its next call.
     */
    public void setNameId(Long nameId) {
        this.nameId = nameId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSexStr(String sexStr) {
        this.sexStr = sexStr;
    }

    /**
     * Throws NullPointerException for a null type.
     */
    public void setType(Type type) {
        this.typeStr = type.name();
    }

    public void setTypeModel(TypeModel typeModel) {
        this.typeModelStr = typeModel.name();
    }

    public void setTypeModelStr(String typeModelStr) {
        this.typeModelStr = typeModelStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    /**
     * Saves changes of this entity through its DAO. Entity must be attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

}
