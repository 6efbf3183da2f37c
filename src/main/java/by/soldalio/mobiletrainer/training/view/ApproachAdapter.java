package by.soldalio.mobiletrainer.training.view;

import by.soldalio.mobiletrainer.model.ApproachResult;

/**
 * Holds the listener that approach circles report to.
 */
public class ApproachAdapter {

    /**
     * Called after a tap toggled an approach. position is the 0-based index of its circle.
     */
    public interface ExerciseListener {
        void onApproachChanged(ApproachResult approach, int position);
    }
}
