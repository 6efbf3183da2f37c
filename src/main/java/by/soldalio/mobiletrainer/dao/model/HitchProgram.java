/*
 * Plain holder that links an exercise, by its server id string, to a day program by numeric id and
 * records a completed count for it. It has only fields, constructors and accessors.
 */
package by.soldalio.mobiletrainer.dao.model;

public class HitchProgram {

    private Long id;
    private String exerciseServerId;
    private Long dayProgramId;
    /**
     * Integer wrapper, so it may be null; code that adds to it has to handle null before unboxing.
     */
    private Integer numberCompleted;

    public HitchProgram() {
    }

    public HitchProgram(Long id) {
        this.id = id;
    }

    public HitchProgram(Long id, String exerciseServerId, Long dayProgramId, Integer numberCompleted) {
        this.id = id;
        this.exerciseServerId = exerciseServerId;
        this.dayProgramId = dayProgramId;
        this.numberCompleted = numberCompleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getExerciseServerId() {
        return exerciseServerId;
    }

    public void setExerciseServerId(String exerciseServerId) {
        this.exerciseServerId = exerciseServerId;
    }

    public Long getDayProgramId() {
        return dayProgramId;
    }

    public void setDayProgramId(Long dayProgramId) {
        this.dayProgramId = dayProgramId;
    }

    public Integer getNumberCompleted() {
        return numberCompleted;
    }

    public void setNumberCompleted(Integer numberCompleted) {
        this.numberCompleted = numberCompleted;
    }

}
