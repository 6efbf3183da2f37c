/*
 * Plain data holder for a stream's last training time and a map of Double values keyed by String.
 * setPms stores the caller's map itself, and getPms returns null until it is set.
 */
package by.soldalio.mobiletrainer.model.dto;

import java.util.Map;

public class TrainingStats {

    private long lastTraining;
    private String streamId;
    private Map<String, Double> pms;

    public long getLastTraining() {
        return lastTraining;
    }

    public Map<String, Double> getPms() {
        return pms;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setLastTraining(long lastTraining) {
        this.lastTraining = lastTraining;
    }

    public void setPms(Map<String, Double> pms) {
        this.pms = pms;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }
}
