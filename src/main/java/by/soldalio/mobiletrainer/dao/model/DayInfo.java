/*
 * Holds one muscle group entry of a day: the group's server id, a weight level stored as a string,
 * and the ids of a day and of a day program. The weight string maps to the Weight enum through
 * getWeightType and setWeightType. cloneItems copies a list of entries without their ids.
 */
package by.soldalio.mobiletrainer.dao.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class DayInfo {

    /**
     * Builds a new list with a new object for each input entry, in the same order, copying only
     * muscleGroupServerId and weight. The id, dayId and dayProgramId of the copies stay null. A
     * null list throws NullPointerException.
     */
    public static List<DayInfo> cloneItems(List<DayInfo> list) {
        List<DayInfo> result = new ArrayList<>();
        for (DayInfo dayInfo : list) {
            DayInfo newDayInfo = new DayInfo();
            newDayInfo.setMuscleGroupServerId(dayInfo.getMuscleGroupServerId());
            newDayInfo.setWeight(dayInfo.getWeight());
            result.add(newDayInfo);
        }
        return result;
    }

    public enum Weight {
        HARD, MIDDLE, EASY
    }

    private Long id;
    private String muscleGroupServerId;
    private String weight;
    private Long dayId;
    private Long dayProgramId;

    public DayInfo() {
    }

    public DayInfo(Long id) {
        this.id = id;
    }

    public DayInfo(Long id, String muscleGroupServerId, String weight, Long dayId, Long dayProgramId) {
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

    /**
     * Hidden from Jackson, so the enum form is not written as a second property beside weight.
     * valueOf throws when weight is null or not a Weight name.
     */
    @JsonIgnore
    public Weight getWeightType() {
        return Weight.valueOf(weight);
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

    public void setWeightType(Weight weightType) {
        // Stores the constant's name, so getWeightType maps it back. A null argument throws
        // NullPointerException.
        this.weight = weightType.name();
    }
}
