/*
 * Plain data holder for a program's progress and the identifiers it belongs to, with no logic.
 * Primitive fields read 0 or false until set, and the String fields read null.
 */
package by.soldalio.mobiletrainer.model.dto;

public class ProgramState {

    private int countDay;
    private int countWeek;
    private int currentWeek;
    private boolean existExperience;
    /**
     * The accessors are isActive and setActive; the field name itself carries the "is" prefix.
     */
    private boolean isActive;
    private String priorityServerId;
    /**
     * Kept as a String rather than the Template.Sex enum that Settings uses, so converting it with
     * valueOf throws IllegalArgumentException for any value that is not a constant name.
     */
    private String sex;
    private String streamId;
    private String targetServerId;

    public int getCountDay() {
        return countDay;
    }

    public int getCountWeek() {
        return countWeek;
    }

    public int getCurrentWeek() {
        return currentWeek;
    }

    public String getPriorityServerId() {
        return priorityServerId;
    }

    public String getSex() {
        return sex;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getTargetServerId() {
        return targetServerId;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isExistExperience() {
        return existExperience;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setCountDay(int countDay) {
        this.countDay = countDay;
    }

    public void setCountWeek(int countWeek) {
        this.countWeek = countWeek;
    }

    public void setCurrentWeek(int currentWeek) {
        this.currentWeek = currentWeek;
    }

    public void setExistExperience(boolean existExperience) {
        this.existExperience = existExperience;
    }

    public void setPriorityServerId(String priorityServerId) {
        this.priorityServerId = priorityServerId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setTargetServerId(String targetServerId) {
        this.targetServerId = targetServerId;
    }
}
