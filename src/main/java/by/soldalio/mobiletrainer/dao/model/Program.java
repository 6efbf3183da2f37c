/*
 * Holds one training program's settings as a plain model that stores its status and sex as enum
 * names in strings, with typed getters and setters converting between the two forms. The long
 * constructor fills only the scalar fields. The target, the priority and the three week lists are
 * left null and must be attached afterwards through their setters. Getters hand back the stored
 * references, so callers share the same list objects the setters received.
 */
package by.soldalio.mobiletrainer.dao.model;

import java.util.List;

public class Program {
    /**
     * Lifecycle states of a program. statusStr holds their name() strings, so renaming a constant
     * makes getStatus throw IllegalArgumentException for any string that still holds the old name.
     */
    public enum Status {ACTIVE, COMPLETE, FAIL, PAUSE}

    private Long id;
    private String streamId;
    private String buyCode;
    /**
     * Name of a Status constant, or null. getStatus and setStatus convert it, while setStatusStr
     * stores the text without any check.
     */
    private String statusStr; //Status
    private String targetServerId;
    private String priorityServerId;
    private Boolean addFirst5WeeksPm;
    private Integer firstWeeksCount;
    private Integer countUniquePm;
    private Double initialAmountPm;
    /**
     * Name of a Template.Sex constant, read back as an enum through getSex.
     */
    private String sexStr;
    private Integer minRelax;
    private Integer maxRelax;
    private Boolean existExperience;
    private Boolean changeExercise;
    private Integer countDay;
    /**
     * No constructor sets the related objects or the week lists; they stay null until their
     * setters run.
     */
    private Target mTarget;
    private Priority mPriority;
    private List<WeekProgram> startWeeks;
    private List<WeekProgram> templateWeeks;
    private List<WeekProgram> workingWeeks;

    public Program() {
    }

    public Program(Long id) {
        this.id = id;
    }

    /**
     * Fills every scalar field from its argument in one step. buyCode comes before streamId in the
     * parameter list, the reverse of the field order, so positional callers must follow this
     * order.
     */
    public Program(Long id, String buyCode, String streamId, String statusStr, String targetServerId, String priorityServerId, Boolean addFirst5WeeksPm, Integer firstWeeksCount, Integer countUniquePm, Double initialAmountPm, String sexStr, Integer minRelax, Integer maxRelax, Boolean existExperience, Boolean changeExercise, Integer countDay) {
        this.id = id;
        this.buyCode = buyCode;
        this.streamId = streamId;
        this.statusStr = statusStr;
        this.targetServerId = targetServerId;
        this.priorityServerId = priorityServerId;
        this.addFirst5WeeksPm = addFirst5WeeksPm;
        this.firstWeeksCount = firstWeeksCount;
        this.countUniquePm = countUniquePm;
        this.initialAmountPm = initialAmountPm;
        this.sexStr = sexStr;
        this.minRelax = minRelax;
        this.maxRelax = maxRelax;
        this.existExperience = existExperience;
        this.changeExercise = changeExercise;
        this.countDay = countDay;
    }

    public Boolean getAddFirst5WeeksPm() {
        return addFirst5WeeksPm;
    }

    public String getBuyCode() {
        return buyCode;
    }

    public Boolean getChangeExercise() {
        return changeExercise;
    }

    public Integer getCountDay() {
        return countDay;
    }

    public Integer getCountUniquePm() {
        return countUniquePm;
    }

    public Boolean getExistExperience() {
        return existExperience;
    }

    public Integer getFirstWeeksCount() {
        return firstWeeksCount;
    }

    public Long getId() {
        return id;
    }

    public Double getInitialAmountPm() {
        return initialAmountPm;
    }

    public Integer getMaxRelax() {
        return maxRelax;
    }

    public Integer getMinRelax() {
        return minRelax;
    }

    public Priority getPriority() {
        return mPriority;
    }

    public String getPriorityServerId() {
        return priorityServerId;
    }

    /**
     * Unlike getStatus, there is no null check here. sexStr must hold the exact name of a
     * Template.Sex constant, or Enum.valueOf throws: NullPointerException for null,
     * IllegalArgumentException for unknown text.
     */
    public Template.Sex getSex() {
        return Template.Sex.valueOf(sexStr);
    }

    public String getSexStr() {
        return sexStr;
    }

    public List<WeekProgram> getStartWeeks() {
        return startWeeks;
    }

    /**
     * Returns null while no status is stored. For example "PAUSE" gives Status.PAUSE, while text
     * that matches no constant, such as lowercase "pause", throws IllegalArgumentException.
     */
    public Status getStatus() {
        return statusStr == null ? null : Status.valueOf(statusStr);
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getStreamId() {
        return streamId;
    }

    public Target getTarget() {
        return mTarget;
    }

    public String getTargetServerId() {
        return targetServerId;
    }

    public List<WeekProgram> getTemplateWeeks() {
        return templateWeeks;
    }

    public List<WeekProgram> getWorkingWeeks() {
        return workingWeeks;
    }

    public void setAddFirst5WeeksPm(Boolean addFirst5WeeksPm) {
        this.addFirst5WeeksPm = addFirst5WeeksPm;
    }

    public void setBuyCode(String buyCode) {
        this.buyCode = buyCode;
    }

    public void setChangeExercise(Boolean changeExercise) {
        this.changeExercise = changeExercise;
    }

    public void setCountDay(Integer countDay) {
        this.countDay = countDay;
    }

    public void setCountUniquePm(Integer countUniquePm) {
        this.countUniquePm = countUniquePm;
    }

    public void setExistExperience(Boolean existExperience) {
        this.existExperience = existExperience;
    }

    public void setFirstWeeksCount(Integer firstWeeksCount) {
        this.firstWeeksCount = firstWeeksCount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInitialAmountPm(Double initialAmountPm) {
        this.initialAmountPm = initialAmountPm;
    }

    public void setMaxRelax(Integer maxRelax) {
        this.maxRelax = maxRelax;
    }

    public void setMinRelax(Integer minRelax) {
        this.minRelax = minRelax;
    }

    public void setPriority(Priority mPriority) {
        this.mPriority = mPriority;
    }

    public void setPriorityServerId(String priorityServerId) {
        this.priorityServerId = priorityServerId;
    }

    public void setSexStr(String sexStr) {
        this.sexStr = sexStr;
    }

    public void setStartWeeks(List<WeekProgram> startWeeks) {
        this.startWeeks = startWeeks;
    }

    /**
     * Stores status.name(), so setStatus(Status.FAIL) leaves statusStr as "FAIL". status must be
     * non-null; setStatusStr(null) is the way to clear it.
     */
    public void setStatus(Status status) {
        this.statusStr = status.name();
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setTarget(Target mTarget) {
        this.mTarget = mTarget;
    }

    public void setTargetServerId(String targetServerId) {
        this.targetServerId = targetServerId;
    }

    public void setTemplateWeeks(List<WeekProgram> templateWeeks) {
        this.templateWeeks = templateWeeks;
    }

    public void setWorkingWeeks(List<WeekProgram> workingWeeks) {
        this.workingWeeks = workingWeeks;
    }
}
