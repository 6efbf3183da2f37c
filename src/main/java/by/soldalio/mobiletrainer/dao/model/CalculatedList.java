/*
 * Pairs a numeric id with a muscleGroupServerId and an exerciseServerId as plain fields with
 * getters and setters, and has no other logic. The one-argument constructor sets only id and
 * leaves both strings null. The three-argument constructor sets all fields.
 */
package by.soldalio.mobiletrainer.dao.model;

public class CalculatedList {

    private Long id;
    private String muscleGroupServerId;
    private String exerciseServerId;

    public CalculatedList() {
    }

    public CalculatedList(Long id) {
        this.id = id;
    }

    public CalculatedList(Long id, String muscleGroupServerId, String exerciseServerId) {
        this.id = id;
        this.muscleGroupServerId = muscleGroupServerId;
        this.exerciseServerId = exerciseServerId;
    }

    public String getExerciseServerId() {
        return exerciseServerId;
    }

    public Long getId() {
        return id;
    }

    public String getMuscleGroupServerId() {
        return muscleGroupServerId;
    }

    public void setExerciseServerId(String exerciseServerId) {
        this.exerciseServerId = exerciseServerId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMuscleGroupServerId(String muscleGroupServerId) {
        this.muscleGroupServerId = muscleGroupServerId;
    }
}
