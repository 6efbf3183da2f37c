package by.soldalio.mobiletrainer.service.program.checkpoint;

/**
 * Checkpoint flags of a week, carried from day to day while the week is evaluated.
 */
public class CheckpointState {
    private boolean allFail;
    private boolean allEasy;
    private boolean pending;

    public CheckpointState(boolean allFail, boolean allEasy, boolean pending) {
        this.allFail = allFail;
        this.allEasy = allEasy;
        this.pending = pending;
    }

    public boolean allEasy() {
        return allEasy;
    }

    public boolean allFail() {
        return allFail;
    }

    public boolean isPending() {
        return pending;
    }

    public void setAllEasy(boolean allEasy) {
        this.allEasy = allEasy;
    }

    public void setAllFail(boolean allFail) {
        this.allFail = allFail;
    }
}
