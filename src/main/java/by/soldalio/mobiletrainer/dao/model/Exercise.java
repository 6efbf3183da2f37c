/*
 * Describes one exercise held in a greenDAO store: server id, icon link, performance value, type
 * name, two weight flags, a comma-joined coefficient string, a muscle group server id, and the ids
 * of its name and description I18n records. Name, description and steps are loaded lazily through
 * the DaoSession that __setDaoSession attaches. While no session is attached, delete, refresh,
 * update and any lazy load that must query throw DaoException. getPMCoefficients and
 * setPMCoefficients convert the coefficient string to and from a double array. typeName maps to
 * the Type enum.
 */
package by.soldalio.mobiletrainer.dao.model;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.ExerciseDao;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Exercise {

    public enum Type {
        BASE, ISOLATION
    }

    // PerformanceIndex coefficients dividing symbol
    private final static String PM_COEFFICIENT_DIVIDER = ",";

    private Long id;
    /** Used to id exercise in online storage */
    private String serverId;
    /** Link to image that shows exercise */
    private String iconUrl;
    private Integer performance;
    private String typeName;
    /** Should user use weight for this exercise */
    private Boolean weight;
    /** Should female use weight for this exercise */
    private Boolean weightForFemale;
    /** Coefficients for performanceIndex parsing */
    private String pmCoefficientsStr;
    private String muscleGroupServerId;
    private Long nameId;
    private Long descriptionId;

    /** Relation to exercise steps */
    private List<ExerciseStep> steps;

    /**
     * Records which descriptionId the cached description was loaded for. getDescription reloads
     * whenever descriptionId no longer equals it.
     */
    private transient Long description__resolvedKey;
    private I18n description;
    private I18n name;
    private transient Long name__resolvedKey;
    /**
     * Set by __setDaoSession. myDao is null whenever the entity is detached.
     */
    private transient DaoSession daoSession;
    private transient ExerciseDao myDao;

    public Exercise() {
    }

    public Exercise(Long id) {
        this.id = id;
    }

    public Exercise(Long id, String serverId, String iconUrl, Integer performance, String typeName, Boolean weight, Boolean weightForFemale, String pmCoefficientsStr, String muscleGroupServerId, Long nameId, Long descriptionId) {
        this.id = id;
        this.serverId = serverId;
        this.iconUrl = iconUrl;
        this.performance = performance;
        this.typeName = typeName;
        this.weight = weight;
        this.weightForFemale = weightForFemale;
        this.pmCoefficientsStr = pmCoefficientsStr;
        this.muscleGroupServerId = muscleGroupServerId;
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
        // Passing null detaches the entity, after which the DAO-backed calls throw DaoException.
        myDao = daoSession != null ? daoSession.getExerciseDao() : null;
    }

    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /** To-one relationship, resolved on first access. */
    public I18n getDescription() {
        // Loads only when nothing has been resolved yet, or when descriptionId has changed since
        // the last load, for example after setDescriptionId. The lock makes the cached value and
        // its key change together.
        Long __key = this.descriptionId;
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

    public Long getDescriptionId() {
        return descriptionId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getId() {
        return id;
    }

    public String getMuscleGroupServerId() {
        return muscleGroupServerId;
    }

    /** To-one relationship, resolved on first access. */
    public I18n getName() {
        // Uses the same scheme as getDescription, keyed on nameId and name__resolvedKey.
        Long __key = this.nameId;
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

    /** Returns coefficients for parsing PerformanceIndex */
    public double[] getPMCoefficients() {
        // Splits on the comma and parses each piece, so "1.5,2,0.3" gives {1.5, 2.0, 0.3}. A null
        // string throws NullPointerException, and a non-numeric piece throws
        // NumberFormatException.
        String[] coefStrArray = pmCoefficientsStr.split(PM_COEFFICIENT_DIVIDER);
        double[] coefArray = new double[coefStrArray.length];
        for (int i = 0; i < coefStrArray.length; i++) {
            coefArray[i] = Double.parseDouble(coefStrArray[i]);
        }
        return coefArray;
    }

    public Integer getPerformance() {
        return performance;
    }

    public String getPmCoefficientsStr() {
        return pmCoefficientsStr;
    }

    public String getServerId() {
        return serverId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ExerciseStep> getSteps() {
        // Queries once by this exercise's id and caches the list. The second null check under the
        // lock keeps a list that another thread has already stored.
        if (steps == null) {
            __throwIfDetached();
            List<ExerciseStep> stepsNew = daoSession.getExerciseStepDao().queryByExerciseId(id);
            synchronized (this) {
                if(steps == null) {
                    steps = stepsNew;
                }
            }
        }
        return steps;
    }

    /**
     * Hidden from Jackson. valueOf throws when typeName is null or not a Type name.
     */
    @JsonIgnore
    public Type getType() {
        return Type.valueOf(typeName);
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Returns the description as currently held, without resolving it.
     */
    public I18n getUnSaveDescription() {
        // May be null, or stale, when getDescription has not run since descriptionId changed.
        return description;
    }

    /**
     * Returns the name as currently held, without resolving it.
     */
    public I18n getUnSaveName() {
        return name;
    }

    public Boolean getWeight() {
        return weight;
    }

    public Boolean getWeightForFemale() {
        return weightForFemale;
    }

    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSteps() {
        steps = null;
    }

    public void setDescription(I18n description) {
        synchronized (this) {
            this.description = description;
            // Sets the resolved key to the new id, so the next getDescription returns this object
            // without a query. A null description clears the id.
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

    public void setMuscleGroupServerId(String muscleGroupServerId) {
        this.muscleGroupServerId = muscleGroupServerId;
    }

    public void setName(I18n name) {
        synchronized (this) {
            this.name = name;
            // Works like setDescription: the id and the resolved key follow the given object, so
            // getName will not reload it.
            nameId = name == null ? null : name.getId();
            name__resolvedKey = nameId;
        }
    }

    public void setNameId(Long nameId) {
        this.nameId = nameId;
    }

    /** Sets coefficients for parsing PerformanceIndex */
    public void setPMCoefficients(double[] coefArray) {
        pmCoefficientsStr = "";
        for (int i = 0; i < coefArray.length; i++) {
            // Prefixes every value with the divider, so {1.5, 2.0} gives ",1.5,2.0". The first
            // divider is then removed, leaving "1.5,2.0", which getPMCoefficients parses back.
            pmCoefficientsStr += PM_COEFFICIENT_DIVIDER + coefArray[i];
        }
        // replaceFirst takes a regular expression, but a comma has no special meaning there, so
        // only the leading comma is removed.
        pmCoefficientsStr = pmCoefficientsStr.replaceFirst(PM_COEFFICIENT_DIVIDER, "");
    }

    public void setPerformance(Integer performance) {
        this.performance = performance;
    }

    public void setPmCoefficientsStr(String pmCoefficientsStr) {
        this.pmCoefficientsStr = pmCoefficientsStr;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setType(Type type) {
        typeName = type.name();
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setWeight(Boolean weight) {
        this.weight = weight;
    }

    public void setWeightForFemale(Boolean weightForFemale) {
        this.weightForFemale = weightForFemale;
    }

    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }
}
