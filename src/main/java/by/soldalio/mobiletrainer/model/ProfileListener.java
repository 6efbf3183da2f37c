package by.soldalio.mobiletrainer.model;

import java.io.Serializable;

/**
 * One tutorial page: image, indicator index, text and background colour. Serializable, because a
 * page fragment saves its page in the instance state.
 */
public class ProfileListener implements Serializable {

    private int imageRes;
    private int index;
    private int textRes;
    private int backgroundRes;
    private int colorRes;

    public ProfileListener(int imageRes, int index, int textRes, int backgroundRes, int colorRes) {
        this.imageRes = imageRes;
        this.index = index;
        this.textRes = textRes;
        this.backgroundRes = backgroundRes;
        this.colorRes = colorRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getIndex() {
        return index;
    }

    public int getTextRes() {
        return textRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }
}
