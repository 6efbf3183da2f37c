/*
 * Pairs a flag with an int value; getTitle returns the value.
 */
package by.soldalio.mobiletrainer.model;

public class Experience {

    private boolean flag;
    private int value;

    public Experience(boolean flag, int value) {
        this.flag = flag;
        this.value = value;
    }

    public int getTitle() {
        return value;
    }
}
