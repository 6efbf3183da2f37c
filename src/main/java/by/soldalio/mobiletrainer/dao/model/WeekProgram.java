/*
 * Holds one week of a training program. The week type, status and working status are stored as
 * constant names in String fields and turned into enums on each get, and the days are a list set
 * and returned by reference. The type uses WeekTemplate.Type, so a program week and a template
 * week share the same type codes. order gives the week's position in the sequence of weeks, and
 * the class itself checks neither it nor the statuses.
 */
package by.soldalio.mobiletrainer.dao.model;

import java.util.List;

public class WeekProgram {

    /**
     * Stored by name in statusStr and converted back by getStatus, so renaming a constant breaks
     * values already stored.
     */
    public enum Status {
        ACTIVE, COMPLETE, NOT_STARTED, FAIL
    }

    public enum WorkingStatus {
        WORKING, TEMPLATE, START
    }

    private Long id;
    /**
     * Id программы, к которой относится неделя.
     */
    private Long programId;
    /**
     * Поле с кодом типа недели.
     * BASE, INTRODUCTORY, BASE_REPEAT, START
     */
    private String typeName;
    /**
     * Status active, complete, not_started и fail
     */
    private String statusStr;
    /**
     * Порядковый номер по которому будет идти очередь Недель.
     */
    private Integer order;
    /**
     * Является ли Неделя тренировочной или шаблоном. WORKING, TEMPLATE, START
     */
    private String workingStatusStr;

    /**
     * Прошли ли все упражнения на данный момент лимитный вес EASY. Если все true - нужно повышать.
     */
    private Boolean allCheckpointEasy;
    /**
     * Прошли ли все упражнения на данный момент лимитный вес провалено. Если все true - нужно понижать.
     */
    private Boolean allCheckpointFail;

    /**
     * Not part of any constructor; it is set only through setDays and returned as the same list.
     */
    private List<DayProgram> days;

    public WeekProgram() {
    }

    public WeekProgram(Long id) {
        this.id = id;
    }

    /**
     * Parameter order differs from field order, with typeName before programId. statusStr and
     * workingStatusStr are both Strings, and the two checkpoint flags are both Booleans, so
     * swapping either pair still compiles but stores the values in the wrong fields.
     */
    public WeekProgram(Long id, String typeName, Long programId, String statusStr, Integer order, String workingStatusStr, Boolean allCheckpointEasy, Boolean allCheckpointFail) {
        this.id = id;
        this.typeName = typeName;
        this.programId = programId;
        this.statusStr = statusStr;
        this.order = order;
        this.workingStatusStr = workingStatusStr;
        this.allCheckpointEasy = allCheckpointEasy;
        this.allCheckpointFail = allCheckpointFail;
    }

    public Boolean getAllCheckpointEasy() {
        return allCheckpointEasy;
    }

    public Boolean getAllCheckpointFail() {
        return allCheckpointFail;
    }

    public List<DayProgram> getDays() {
        return days;
    }

    public Long getId() {
        return id;
    }

    public Integer getOrder() {
        return order;
    }

    public Long getProgramId() {
        return programId;
    }

    /**
     * valueOf throws NullPointerException when statusStr is null and IllegalArgumentException when
     * it is not an exact constant name; getType and getWorkingStatus behave the same way.
     */
    public Status getStatus() {
        return Status.valueOf(this.statusStr);
    }

    public String getStatusStr() {
        return statusStr;
    }

    public WeekTemplate.Type getType() {
        return WeekTemplate.Type.valueOf(this.typeName);
    }

    public String getTypeName() {
        return typeName;
    }

    public WorkingStatus getWorkingStatus() {
        return WorkingStatus.valueOf(this.workingStatusStr);
    }

    public String getWorkingStatusStr() {
        return workingStatusStr;
    }

    public void setAllCheckpointEasy(Boolean allCheckpointEasy) {
        this.allCheckpointEasy = allCheckpointEasy;
    }

    public void setAllCheckpointFail(Boolean allCheckpointFail) {
        this.allCheckpointFail = allCheckpointFail;
    }

    public void setDays(List<DayProgram> days) {
        this.days = days;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setProgramId(Long programId) {
        this.programId = programId;
    }

    /**
     * Each enum setter stores name(), which the matching getter reverses; a null argument throws
     * NullPointerException.
     */
    public void setStatus(Status status) {
        this.statusStr = status.name();
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setType(WeekTemplate.Type type) {
        this.typeName = type.name();
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setWorkingStatus(WorkingStatus status) {
        this.workingStatusStr = status.name();
    }

    public void setWorkingStatusStr(String workingStatusStr) {
        this.workingStatusStr = workingStatusStr;
    }

}
