/*
 * Pairs a server id and version with a local numeric id. The constructor is the only one, so all
 * three are given at creation, and any of them may be null since all are wrapper types.
 */
package by.soldalio.mobiletrainer.model.dto;

public class SyncRecord {

    public SyncRecord(String serverId, Integer version, Long id) {
        this.serverId = serverId;
        this.version = version;
        this.id = id;
    }

    private String serverId;

    private Integer version;

    private Long id;

    public Long getId() {
        return id;
    }

    public String getServerId() {
        return serverId;
    }

    public Integer getVersion() {
        return version;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
