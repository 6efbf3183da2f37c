/*
 * Holds one step of an exercise as a greenDAO-style entity: an id, an icon URL, the id of its
 * parent exercise and the id of an I18n text for its description. Once __setDaoSession attaches a
 * session, getDescription loads that text lazily through the session's I18n DAO and caches it
 * against the id it was loaded for. Delete, update and refresh pass the entity to its own DAO. A
 * detached step, whose DAO is null, throws DaoException from all of these.
 */
package by.soldalio.mobiletrainer.dao.model;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.ExerciseStepDao;

import org.greenrobot.greendao.DaoException;

public class ExerciseStep {

    private Long id;
    private String iconUrl;
    private Long descriptionId;
    private Long exerciseId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExerciseStepDao myDao;

    private I18n description;
    /**
     * Id the cached description was loaded or set for; getDescription reloads whenever this
     * differs from descriptionId.
     */
    private transient Long description__resolvedKey;


    public ExerciseStep() {
    }

    public ExerciseStep(Long id) {
        this.id = id;
    }

    public ExerciseStep(Long id, String iconUrl, Long descriptionId, Long exerciseId) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.descriptionId = descriptionId;
        this.exerciseId = exerciseId;
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the step: myDao becomes null, so later DAO-backed calls throw.
        myDao = daoSession != null ? daoSession.getExerciseStepDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Long getDescriptionId() {
        return descriptionId;
    }

    public void setDescriptionId(Long descriptionId) {
        this.descriptionId = descriptionId;
    }

    public Long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(Long exerciseId) {
        this.exerciseId = exerciseId;
    }

    /** To-one relationship, resolved on first access. */
    public I18n getDescription() {
        Long __key = this.descriptionId;
        // Reloads when nothing was resolved yet or the id changed. For example, after resolving id
        // 5 and then calling setDescriptionId(7), the next call loads id 7. A null descriptionId
        // leaves the resolved key null, so every call goes to the DAO again.
        if (description__resolvedKey == null || !description__resolvedKey.equals(__key)) {
            __throwIfDetached();
            I18n descriptionNew = daoSession.getI18nDao().load(__key);
            // Only the cache write is locked; the load above runs outside the lock.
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
            // Marks the given object as already resolved, so getDescription returns it without a
            // load while descriptionId stays unchanged.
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

    /**
     * Returns whatever description is cached, without loading or checking the session; null if it
     * was never resolved or set.
     */
    public I18n getUnSaveDescription() {
        return description;
    }

}
