/*
 * Plain holder for one exercise slot inside a muscle-group template: a required flag, a
 * default-selection flag, the exercise's server id string and the parent template's numeric id.
 * The Exercise object itself is kept apart from these columns and is filled only through
 * setExercise.
 */
package by.soldalio.mobiletrainer.dao.model;

public class ExerciseTemplate {

    private Long id;
    /**
     * Boolean wrappers may be null; unboxing a null one into a primitive throws
     * NullPointerException.
     */
    private Boolean required;
    private Boolean selectDefault;
    private String exerciseServerId;
    private Long muscleGroupTemplateId;

    /**
     * Not set by any constructor; stays null until setExercise is called, independently of
     * exerciseServerId.
     */
    private Exercise mExercise;

    public ExerciseTemplate() {
    }

    public ExerciseTemplate(Long id) {
        this.id = id;
    }

    public ExerciseTemplate(Long id, Boolean required, Boolean selectDefault, String exerciseServerId, Long muscleGroupTemplateId) {
        this.id = id;
        this.required = required;
        this.selectDefault = selectDefault;
        this.exerciseServerId = exerciseServerId;
        this.muscleGroupTemplateId = muscleGroupTemplateId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public Boolean getSelectDefault() {
        return selectDefault;
    }

    public void setSelectDefault(Boolean selectDefault) {
        this.selectDefault = selectDefault;
    }

    public String getExerciseServerId() {
        return exerciseServerId;
    }

    public void setExerciseServerId(String exerciseServerId) {
        this.exerciseServerId = exerciseServerId;
    }

    public Long getMuscleGroupTemplateId() {
        return muscleGroupTemplateId;
    }

    public void setMuscleGroupTemplateId(Long muscleGroupTemplateId) {
        this.muscleGroupTemplateId = muscleGroupTemplateId;
    }

    public Exercise getExercise() {
        return mExercise;
    }

    public void setExercise(Exercise mExercise) {
        this.mExercise = mExercise;
    }
}
