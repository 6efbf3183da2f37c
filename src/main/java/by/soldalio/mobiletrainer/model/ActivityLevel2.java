/*
 * Pairs an ActivityLevel with an int value, both fixed at construction, with no setters.
 */
package by.soldalio.mobiletrainer.model;

public class ActivityLevel2 {

    private ActivityLevel level;
    private int value;

    public ActivityLevel2(ActivityLevel level, int value) {
        this.level = level;
        this.value = value;
    }

    public ActivityLevel getActivityLevel() {
        return level;
    }

    public int getValue() {
        return value;
    }

}
