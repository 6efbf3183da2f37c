/*
 * Plain holder pairing a muscle group, referenced by its server id string, with the numeric id of
 * a template; it has nothing beyond constructors, getters and setters.
 */
package by.soldalio.mobiletrainer.dao.model;

public class GroupDistributionDays {

    private Long id;
    private String muscleGroupServerId;
    private Long templateId;

    public GroupDistributionDays() {
    }

    public GroupDistributionDays(Long id) {
        this.id = id;
    }

    /**
     * All arguments are stored as given, nulls included, with no checks.
     */
    public GroupDistributionDays(Long id, String muscleGroupServerId, Long templateId) {
        this.id = id;
        this.muscleGroupServerId = muscleGroupServerId;
        this.templateId = templateId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

}
