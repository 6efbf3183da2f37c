/*
 * Holds a record, keyed by a numeric id, that links a muscleGroupServerId and a typeName to an
 * integer performanceIndex, an integer limitingMaximum and a templateId. It has no logic beyond
 * constructors, getters and setters. The one-argument constructor sets only id, and the
 * six-argument one sets every field.
 */
package by.soldalio.mobiletrainer.dao.model;

public class DefaultLimitingMaximum {

    private Long id;
    private String muscleGroupServerId;
    /**
     * Stored as a plain string, with no enum conversion in this class.
     */
    private String typeName;
    /**
     * The numeric fields are boxed, so they read as null when never set. Unboxing a null into an
     * int throws NullPointerException.
     */
    private Integer performanceIndex;
    private Integer limitingMaximum;
    private Long templateId;

    public DefaultLimitingMaximum() {
    }

    public DefaultLimitingMaximum(Long id) {
        this.id = id;
    }

    public DefaultLimitingMaximum(Long id, String muscleGroupServerId, String typeName, Integer performanceIndex, Integer limitingMaximum, Long templateId) {
        this.id = id;
        this.muscleGroupServerId = muscleGroupServerId;
        this.typeName = typeName;
        this.performanceIndex = performanceIndex;
        this.limitingMaximum = limitingMaximum;
        this.templateId = templateId;
    }

    public Long getId() {
        return id;
    }

    public Integer getLimitingMaximum() {
        return limitingMaximum;
    }

    public String getMuscleGroupServerId() {
        return muscleGroupServerId;
    }

    public Integer getPerformanceIndex() {
        return performanceIndex;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLimitingMaximum(Integer limitingMaximum) {
        this.limitingMaximum = limitingMaximum;
    }

    public void setMuscleGroupServerId(String muscleGroupServerId) {
        this.muscleGroupServerId = muscleGroupServerId;
    }

    public void setPerformanceIndex(Integer performanceIndex) {
        this.performanceIndex = performanceIndex;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
