/*
 * Holds one training template as a greenDAO entity. Its scalar fields describe who the template is
 * for and its expected muscle-mass results, and two I18n texts are linked by id and loaded lazily.
 * The entity starts detached, and __setDaoSession must be given a session before delete, refresh,
 * update or a first read of getComment or getRecommendation; otherwise they throw DaoException.
 * Sex is kept as its constant name in a String field and converted on each get. The week,
 * muscle-group and other lists are plain fields set and read by reference, with no loading of
 * their own.
 */
package by.soldalio.mobiletrainer.dao.model;

import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.db.TemplateDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Template {

    /**
     * Stored in sexStr as the constant name, so renaming a constant breaks reading of values
     * already stored under the old name.
     */
    public static enum Sex {
        UNDEFINED, MALE, FEMALE
    }

    /**
     * Id ШАБЛОНА - полученный с сервера.
     */
    private String buyCode;
    /**
     * Пол для которого записан шаблон.
     */
    private String sexStr;
    /**
     * Показатель опытности для которого записан шаблон.
     */
    private Boolean existsExperience;
    /**
     * Количество тренировок в неделю на основе которых записан шаблон.
     */
    private Integer numberInWeek;
    /**
     * Id Цели с сервера (для которой записан шаблон).
     */
    private String targetServerId;
    /**
     * Id Приоритета с сервера (для которой записан шаблон).
     */
    private String priorityServerId;
    /**
     * Результат EASY - Процент мышечной массы.
     */
    private Double resultEasyPm;
    /**
     * Результат MIDDLE - Процент мышечной массы.
     */
    private Double resultMiddlePm;
    /**
     * Результат HEIGHT - Процент мышечной массы.
     */
    private Double resultHeightPm;
    /**
     * Результат Fail - Процент мышечной массы.
     */
    private Double resultFailPm;
    /**
     * Результат первых 5 недель EASY - Процент мышечной массы.
     */
    private Double resultEasyFirst5WeeksPm;
    /**
     * Результат первых 5 недель Fail - Процент мышечной массы.
     */
    private Double resultFailFirst5WeeksPm;
    /**
     * Прирост мышечной массы в неделю Процент мышечной массы.
     */
    private Double weeklyGainPm;
    /**
     * JSONObject со временем отдыха.
     */
    private String timeRelax;
    /**
     * Ид Примечния, Общего Описания.
     */
    private Long recommendationId;
    /**
     * Ид Примечния, для Недель Тестового цикла.
     */
    private Long commentId;

    /**
     * Id for which comment was last resolved; null means nothing is resolved yet. getComment
     * compares it with commentId to decide whether to go to the DAO.
     */
    private transient Long comment__resolvedKey;

    /**
     * Same role as comment__resolvedKey, for recommendation and recommendationId.
     */
    private transient Long recommendation__resolvedKey;

    private Long id;

    /**
     * Set only by __setDaoSession and used to reach the I18n DAO when a relation has to be loaded.
     * It is transient, so Java serialization leaves it out and a deserialized entity is detached
     * again.
     */
    private transient DaoSession daoSession;

    /**
     * Null marks the entity as detached; __throwIfDetached checks this field, not daoSession.
     */
    private transient TemplateDao myDao;

    /**
     * These lists are only assigned by setters and handed back by getters as the same reference,
     * so changes made to a returned list show up in the entity.
     */
    private List<MuscleGroupTemplate> muscleGroupsTemplate;
    private List<GroupDistributionDays> groupDistributionDays;
    private List<WeekTemplate> weeksIntroductory;
    private List<WeekTemplate> weekTest;
    private List<WeekTemplate> weeksBase;
    private List<DefaultLimitingMaximum> defaultLimitingMaximum;
    private I18n comment;
    private I18n recommendation;

    public Template() {
    }

    public Template(Long id) {
        this.id = id;
    }

    /**
     * Parameters are id, then the fields in declaration order. Many neighbours share a type (seven
     * Doubles in a row, several Strings), so a call with swapped arguments still compiles but
     * stores values in the wrong fields.
     */
    public Template(Long id, String buyCode, String sexStr, Boolean existsExperience, Integer numberInWeek, String targetServerId, String priorityServerId, Double resultEasyPm, Double resultMiddlePm, Double resultHeightPm, Double resultFailPm, Double resultEasyFirst5WeeksPm, Double resultFailFirst5WeeksPm, Double weeklyGainPm, String timeRelax, Long recommendationId, Long commentId) {
        this.id = id;
        this.buyCode = buyCode;
        this.sexStr = sexStr;
        this.existsExperience = existsExperience;
        this.numberInWeek = numberInWeek;
        this.targetServerId = targetServerId;
        this.priorityServerId = priorityServerId;
        this.resultEasyPm = resultEasyPm;
        this.resultMiddlePm = resultMiddlePm;
        this.resultHeightPm = resultHeightPm;
        this.resultFailPm = resultFailPm;
        this.resultEasyFirst5WeeksPm = resultEasyFirst5WeeksPm;
        this.resultFailFirst5WeeksPm = resultFailFirst5WeeksPm;
        this.weeklyGainPm = weeklyGainPm;
        this.timeRelax = timeRelax;
        this.recommendationId = recommendationId;
        this.commentId = commentId;
    }

    /**
     * Guard for every operation that needs the DAO: myDao is null until __setDaoSession gets a
     * non-null session, and null again after it is passed null.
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
        // Passing null detaches the entity, so later DAO calls throw instead of using a stale DAO.
        myDao = daoSession != null ? daoSession.getTemplateDao() : null;
    }

    /**
     * Deletes this entity through its DAO. Entity must be attached to an entity context.
     */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    public String getBuyCode() {
        return buyCode;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public I18n getComment() {
        // Reads commentId once so the comparison, the load and the cached key all use the same
        // value.
        Long __key = this.commentId;
        // Loads when nothing has been resolved yet or when commentId changed since the last load;
        // for example, after resolving id 5, setCommentId(7) makes the next call load id 7. While
        // the resolved key is null this branch runs on every call, so a detached entity throws
        // here even when commentId is null.
        if (comment__resolvedKey == null || !comment__resolvedKey.equals(__key)) {
            __throwIfDetached();
            // The load runs outside the lock; only the object and key are assigned under it, so
            // the two change together.
            I18n commentNew = daoSession.getI18nDao().load(__key);
            synchronized (this) {
                comment = commentNew;
                comment__resolvedKey = __key;
            }
        }
        return comment;
    }

    public Long getCommentId() {
        return commentId;
    }

    public List<DefaultLimitingMaximum> getDefaultLimitingMaximum() {
        return defaultLimitingMaximum;
    }

    public Boolean getExistsExperience() {
        return existsExperience;
    }

    public List<GroupDistributionDays> getGroupDistributionDays() {
        return groupDistributionDays;
    }

    public Long getId() {
        return id;
    }

    public List<MuscleGroupTemplate> getMuscleGroupsTemplate() {
        return muscleGroupsTemplate;
    }

    public Integer getNumberInWeek() {
        return numberInWeek;
    }

    public String getPriorityServerId() {
        return priorityServerId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public I18n getRecommendation() {
        // Works like getComment, using recommendationId and recommendation__resolvedKey.
        Long __key = this.recommendationId;
        if (recommendation__resolvedKey == null || !recommendation__resolvedKey.equals(__key)) {
            __throwIfDetached();
            I18n recommendationNew = daoSession.getI18nDao().load(__key);
            synchronized (this) {
                recommendation = recommendationNew;
                recommendation__resolvedKey = __key;
            }
        }
        return recommendation;
    }

    public Long getRecommendationId() {
        return recommendationId;
    }

    public Double getResultEasyFirst5WeeksPm() {
        return resultEasyFirst5WeeksPm;
    }

    public Double getResultEasyPm() {
        return resultEasyPm;
    }

    public Double getResultFailFirst5WeeksPm() {
        return resultFailFirst5WeeksPm;
    }

    public Double getResultFailPm() {
        return resultFailPm;
    }

    public Double getResultHeightPm() {
        return resultHeightPm;
    }

    public Double getResultMiddlePm() {
        return resultMiddlePm;
    }

    /**
     * Enum.valueOf needs the exact constant name: a null sexStr throws NullPointerException and
     * any other text, e.g. "male", throws IllegalArgumentException.
     */
    public Sex getSex() {
        return Sex.valueOf(this.sexStr);
    }

    public String getSexStr() {
        return sexStr;
    }

    public String getTargetServerId() {
        return targetServerId;
    }

    public String getTimeRelax() {
        return timeRelax;
    }

    /**
     * Returns the cached field without going to the DAO, so it works on a detached entity. It
     * returns an object given to setComment even when that object has no id yet, and it may be
     * null or out of date after setCommentId.
     */
    public I18n getUnSaveComment() {
        return comment;
    }

    public I18n getUnSaveRecommendation() {
        return recommendation;
    }

    public List<WeekTemplate> getWeekTest() {
        return weekTest;
    }

    public Double getWeeklyGainPm() {
        return weeklyGainPm;
    }

    public List<WeekTemplate> getWeeksBase() {
        return weeksBase;
    }

    public List<WeekTemplate> getWeeksIntroductory() {
        return weeksIntroductory;
    }

    /**
     * Reloads this entity through its DAO. Entity must be attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    public void setBuyCode(String buyCode) {
        this.buyCode = buyCode;
    }

    /**
     * To-one relationship, set from both relation sites
     */
    public void setComment(I18n comment) {
        // Sets object, id and resolved key together so the next getComment returns this object
        // without loading. If the object's id is null, the key is null too, and the next
        // getComment goes to the DAO and replaces it.
        synchronized (this) {
            this.comment = comment;
            commentId = comment == null ? null : comment.getId();
            comment__resolvedKey = commentId;
        }
    }

    /**
     * Changes only the id; the cached comment stays until getComment sees the mismatch with the
     * resolved key and reloads.
     */
    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public void setDefaultLimitingMaximum(List<DefaultLimitingMaximum> defaultLimitingMaximum) {
        this.defaultLimitingMaximum = defaultLimitingMaximum;
    }

    public void setExistsExperience(Boolean existsExperience) {
        this.existsExperience = existsExperience;
    }

    public void setGroupDistributionDays(List<GroupDistributionDays> groupDistributionDays) {
        this.groupDistributionDays = groupDistributionDays;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMuscleGroupsTemplate(List<MuscleGroupTemplate> muscleGroupsTemplate) {
        this.muscleGroupsTemplate = muscleGroupsTemplate;
    }

    public void setNumberInWeek(Integer numberInWeek) {
        this.numberInWeek = numberInWeek;
    }

    public void setPriorityServerId(String priorityServerId) {
        this.priorityServerId = priorityServerId;
    }

    /**
     * To-one relationship, set from both relation sites
     */
    public void setRecommendation(I18n recommendation) {
        synchronized (this) {
            this.recommendation = recommendation;
            recommendationId = recommendation == null ? null : recommendation.getId();
            recommendation__resolvedKey = recommendationId;
        }
    }

    public void setRecommendationId(Long recommendationId) {
        this.recommendationId = recommendationId;
    }

    public void setResultEasyFirst5WeeksPm(Double resultEasyFirst5WeeksPm) {
        this.resultEasyFirst5WeeksPm = resultEasyFirst5WeeksPm;
    }

    public void setResultEasyPm(Double resultEasyPm) {
        this.resultEasyPm = resultEasyPm;
    }

    public void setResultFailFirst5WeeksPm(Double resultFailFirst5WeeksPm) {
        this.resultFailFirst5WeeksPm = resultFailFirst5WeeksPm;
    }

    public void setResultFailPm(Double resultFailPm) {
        this.resultFailPm = resultFailPm;
    }

    public void setResultHeightPm(Double resultHeightPm) {
        this.resultHeightPm = resultHeightPm;
    }

    public void setResultMiddlePm(Double resultMiddlePm) {
        this.resultMiddlePm = resultMiddlePm;
    }

    /**
     * Stores the constant name so getSex can turn it back; a null sex throws NullPointerException.
     */
    public void setSex(Sex sex) {
        this.sexStr = sex.name();
    }

    public void setSexStr(String sexStr) {
        this.sexStr = sexStr;
    }

    public void setTargetServerId(String targetServerId) {
        this.targetServerId = targetServerId;
    }

    public void setTimeRelax(String timeRelax) {
        this.timeRelax = timeRelax;
    }

    public void setWeekTest(List<WeekTemplate> weekTest) {
        this.weekTest = weekTest;
    }

    public void setWeeklyGainPm(Double weeklyGainPm) {
        this.weeklyGainPm = weeklyGainPm;
    }

    public void setWeeksBase(List<WeekTemplate> weeksBase) {
        this.weeksBase = weeksBase;
    }

    public void setWeeksIntroductory(List<WeekTemplate> weeksIntroductory) {
        this.weeksIntroductory = weeksIntroductory;
    }

    /**
     * Saves changes of this entity through its DAO. Entity must be attached to an entity context.
     */
    public void update() {
        // Like delete and refresh, throws DaoException on a detached entity before reaching the
        // DAO.
        __throwIfDetached();
        myDao.update(this);
    }

}
