/*
 * Records one starting count for one exercise within a program stream, tied to both by their
 * string server ids rather than by Long keys.
 */
package by.soldalio.mobiletrainer.dao.model;

public class StartData {
    private Long id;
    private String programStreamId;
    private String exerciseServerId;
    /**
     * Boxed, so null means no count was given; nothing here limits its range.
     */
    private Integer count;

    public StartData() {
    }

    public StartData(Long id) {
        this.id = id;
    }

    /**
     * Copies the four values as given, without checks.
     */
    public StartData(Long id, String programStreamId, String exerciseServerId, Integer count) {
        this.id = id;
        this.programStreamId = programStreamId;
        this.exerciseServerId = exerciseServerId;
        this.count = count;
    }

    public Integer getCount() {
        return count;
    }

    public String getExerciseServerId() {
        return exerciseServerId;
    }

    public Long getId() {
        return id;
    }

    public String getProgramStreamId() {
        return programStreamId;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setExerciseServerId(String exerciseServerId) {
        this.exerciseServerId = exerciseServerId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setProgramStreamId(String programStreamId) {
        this.programStreamId = programStreamId;
    }
}
