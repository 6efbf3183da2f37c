/*
 * Describes one muscle group within a training template: how many base and isolation exercises it
 * requires, the group's server id and the template's numeric id. It also carries the list of its
 * ExerciseTemplate slots and the MuscleGroup object. Neither is among the constructor arguments;
 * both are filled only by their setters.
 */
package by.soldalio.mobiletrainer.dao.model;

import java.util.List;

public class MuscleGroupTemplate {

    private Long id;
    /**
     * Integer wrappers; either count may be null, and unboxing a null throws NullPointerException.
     */
    private Integer requiredBaseExerciseCount;
    private Integer requiredIsolationExerciseCount;
    private String muscleGroupServerId;
    private Long templateId;

    /**
     * Null until setExercisesTemplate is called; the getter returns the same list reference that
     * was set, with no copy.
     */
    private List<ExerciseTemplate> exercisesTemplate;

    /**
     * Separate from muscleGroupServerId; setting one does not change the other.
     */
    private MuscleGroup mMuscleGroup;

    public MuscleGroupTemplate() {
    }

    public MuscleGroupTemplate(Long id) {
        this.id = id;
    }

    /**
     * Takes the scalar columns only; exercisesTemplate and mMuscleGroup stay null.
     */
    public MuscleGroupTemplate(Long id, Integer requiredBaseExerciseCount, Integer requiredIsolationExerciseCount, String muscleGroupServerId, Long templateId) {
        this.id = id;
        this.requiredBaseExerciseCount = requiredBaseExerciseCount;
        this.requiredIsolationExerciseCount = requiredIsolationExerciseCount;
        this.muscleGroupServerId = muscleGroupServerId;
        this.templateId = templateId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getRequiredBaseExerciseCount() {
        return requiredBaseExerciseCount;
    }

    public void setRequiredBaseExerciseCount(Integer requiredBaseExerciseCount) {
        this.requiredBaseExerciseCount = requiredBaseExerciseCount;
    }

    public Integer getRequiredIsolationExerciseCount() {
        return requiredIsolationExerciseCount;
    }

    public void setRequiredIsolationExerciseCount(Integer requiredIsolationExerciseCount) {
        this.requiredIsolationExerciseCount = requiredIsolationExerciseCount;
    }

    public String getMuscleGroupServerId() {
        return muscleGroupServerId;
    }

    public void setMuscleGroupServerId(String muscleGroupServerId) {
        this.muscleGroupServerId = muscleGroupServerId;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public List<ExerciseTemplate> getExercisesTemplate() {
        return exercisesTemplate;
    }

    public void setExercisesTemplate(List<ExerciseTemplate> exercisesTemplate) {
        this.exercisesTemplate = exercisesTemplate;
    }

    public MuscleGroup getMuscleGroup() {
        return mMuscleGroup;
    }

    public void setMuscleGroup(MuscleGroup mMuscleGroup) {
        this.mMuscleGroup = mMuscleGroup;
    }
}
