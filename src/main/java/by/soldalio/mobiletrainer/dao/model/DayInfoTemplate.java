/*
 * Carries the same five fields as DayInfo: id, muscle group server id, weight string, day id and
 * day program id. It has no Weight enum conversion and no list copy helper. The one-argument
 * constructor sets only id, and the five-argument constructor sets every field.
 */
package by.soldalio.mobiletrainer.dao.model;

public class DayInfoTemplate {

    private Long id;
    private String muscleGroupServerId;
    /**
     * Kept as plain text. Nothing in this class checks it against the DayInfo.Weight names.
     */
    private String weight;
    private Long dayId;
    private Long dayProgramId;

    public DayInfoTemplate() {
    }

    public DayInfoTemplate(Long id) {
        this.id = id;
    }

    public DayInfoTemplate(Long id, String muscleGroupServerId, String weight, Long dayId, Long dayProgramId) {
        this.id = id;
        this.muscleGroupServerId = muscleGroupServerId;
        this.weight = weight;
        this.dayId = dayId;
        this.dayProgramId = dayProgramId;
    }

    public Long getDayId() {
        return dayId;
    }

    public Long getDayProgramId() {
        return dayProgramId;
    }

    public Long getId() {
        return id;
    }

    public String getMuscleGroupServerId() {
        return muscleGroupServerId;
    }

    public String getWeight() {
        return weight;
    }

    public void setDayId(Long dayId) {
        this.dayId = dayId;
    }

    public void setDayProgramId(Long dayProgramId) {
        this.dayProgramId = dayProgramId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMuscleGroupServerId(String muscleGroupServerId) {
        this.muscleGroupServerId = muscleGroupServerId;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
