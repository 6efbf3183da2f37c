/*
 * Describes one muscle group's work on a template day: the group's server id, a checkpoint flag,
 * an exercise type, numeric performance, percent, approach and repetition values, and the day's
 * id. The type is stored as its enum constant name in typeName, and getType and setType convert to
 * and from Exercise.Type. getType is marked @JsonIgnore, so Jackson handles the type only through
 * typeName. The MuscleGroup object is held apart from these columns and set only through
 * setMuscleGroup.
 */
package by.soldalio.mobiletrainer.dao.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class MuscleGroupDayTemplate {

    private Long id;
    private String muscleGroupServerId;
    private Boolean checkpoint;
    private String typeName;
    private Integer performanceIndex;
    private Integer percentLimitingMaximum;
    private Integer approachesCount;
    private Integer repetitionsCount;
    private Long dayId;

    /**
     * Not part of any constructor; null until setMuscleGroup is called.
     */
    private MuscleGroup mMuscleGroup;

    public MuscleGroupDayTemplate() {
    }

    public MuscleGroupDayTemplate(Long id) {
        this.id = id;
    }

    public MuscleGroupDayTemplate(Long id, String muscleGroupServerId, Boolean checkpoint, String typeName, Integer performanceIndex, Integer percentLimitingMaximum, Integer approachesCount, Integer repetitionsCount, Long dayId) {
        this.id = id;
        this.muscleGroupServerId = muscleGroupServerId;
        this.checkpoint = checkpoint;
        this.typeName = typeName;
        this.performanceIndex = performanceIndex;
        this.percentLimitingMaximum = percentLimitingMaximum;
        this.approachesCount = approachesCount;
        this.repetitionsCount = repetitionsCount;
        this.dayId = dayId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMuscleGroupServerId() {
        return muscleGroupServerId;
    }

    public void setMuscleGroupServerId(String muscleGroupServerId) {
        this.muscleGroupServerId = muscleGroupServerId;
    }

    public Boolean getCheckpoint() {
        return checkpoint;
    }

    public void setCheckpoint(Boolean checkpoint) {
        this.checkpoint = checkpoint;
    }

    @JsonIgnore
    public Exercise.Type getType() {
        // Enum.valueOf is exact and case-sensitive: a null typeName throws NullPointerException
        // and a string matching no constant throws IllegalArgumentException.
        return Exercise.Type.valueOf(typeName);
    }

    public String getTypeName() {
        return typeName;
    }

    public void setType(Exercise.Type type) {
        // Stores the constant's name, so getType returns the same constant; a null type throws
        // NullPointerException here.
        this.typeName = type.name();
    }

    public void setTypeName(String typeName) {
        // Writes the same field as setType but without validation, so a bad string only fails
        // later in getType.
        this.typeName = typeName;
    }

    public Integer getPerformanceIndex() {
        return performanceIndex;
    }

    public void setPerformanceIndex(Integer performanceIndex) {
        this.performanceIndex = performanceIndex;
    }

    public Integer getPercentLimitingMaximum() {
        return percentLimitingMaximum;
    }

    public void setPercentLimitingMaximum(Integer percentLimitingMaximum) {
        this.percentLimitingMaximum = percentLimitingMaximum;
    }

    public Integer getApproachesCount() {
        return approachesCount;
    }

    public void setApproachesCount(Integer approachesCount) {
        this.approachesCount = approachesCount;
    }

    public Integer getRepetitionsCount() {
        return repetitionsCount;
    }

    public void setRepetitionsCount(Integer repetitionsCount) {
        this.repetitionsCount = repetitionsCount;
    }

    public Long getDayId() {
        return dayId;
    }

    public void setDayId(Long dayId) {
        this.dayId = dayId;
    }

    public MuscleGroup getMuscleGroup() {
        return mMuscleGroup;
    }

    public void setMuscleGroup(MuscleGroup mMuscleGroup) {
        this.mMuscleGroup = mMuscleGroup;
    }
}
