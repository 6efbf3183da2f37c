package by.soldalio.mobiletrainer.model;

/**
 * One page of the days-per-week picker. position is the index of its page and radio button.
 */
public class DayItem {

    private int position;
    private int daysPerWeek;
    private InputData data;

    public DayItem(int position, int daysPerWeek, InputData data) {
        this.position = position;
        this.daysPerWeek = daysPerWeek;
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public int getDaysPerWeek() {
        return daysPerWeek;
    }
}
