/*
 * Holds one day of a program: its own id, its week program id, a completion time, a status string
 * read through the Status enum, and an integer time. It also carries a list of DayInfo entries, a
 * list of ExerciseProgram entries and an index. No constructor sets these three, so they stay null
 * or zero until their setters are called.
 */
package by.soldalio.mobiletrainer.dao.model;

import java.util.List;

public class DayProgram {

    public enum Status {
        COMPLETE, NOT_STARTED
    }

    private Long id;
    private Long weekProgramId;
    private Long dateComplete;
    private String statusStr;
    private Integer time;

    List<DayInfo> mDayInfoList;

    List<ExerciseProgram> mExercisesProgram;

    /**
     * Package-private, and 0 when never set.
     */
    int index;

    public DayProgram() {
    }

    public DayProgram(Long id) {
        this.id = id;
    }

    public DayProgram(Long id, Long weekProgramId, Long dateComplete, String statusStr, Integer time) {
        this.id = id;
        this.weekProgramId = weekProgramId;
        this.dateComplete = dateComplete;
        this.statusStr = statusStr;
        this.time = time;
    }

    public Long getDateComplete() {
        return dateComplete;
    }

    /**
     * Returns the same field as getmExercisesProgram. setExercisesProgram and setmExercisesProgram
     * both write that one field, and the getters return the stored list itself.
     */
    public List<ExerciseProgram> getExercisesProgram() {
        return mExercisesProgram;
    }

    public Long getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public Status getStatus() {
        // valueOf throws NullPointerException when statusStr is null, and IllegalArgumentException
        // for text that is not a Status name.
        return Status.valueOf(statusStr);
    }

    public String getStatusStr() {
        return statusStr;
    }

    public Integer getTime() {
        return time;
    }

    public Long getWeekProgramId() {
        return weekProgramId;
    }

    public List<DayInfo> getmDayInfoList() {
        return mDayInfoList;
    }

    public List<ExerciseProgram> getmExercisesProgram() {
        return mExercisesProgram;
    }

    public void setDateComplete(Long dateComplete) {
        this.dateComplete = dateComplete;
    }

    public void setExercisesProgram(List<ExerciseProgram> mExercisesProgram) {
        this.mExercisesProgram = mExercisesProgram;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStatus(Status status) {
        // Stores the constant name so getStatus can map it back. A null argument throws
        // NullPointerException.
        statusStr = status.name();
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void setWeekProgramId(Long weekProgramId) {
        this.weekProgramId = weekProgramId;
    }

    public void setmDayInfoList(List<DayInfo> mDayInfoList) {
        this.mDayInfoList = mDayInfoList;
    }

    public void setmExercisesProgram(List<ExerciseProgram> mExercisesProgram) {
        this.mExercisesProgram = mExercisesProgram;
    }
}
