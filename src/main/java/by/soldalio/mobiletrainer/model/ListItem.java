package by.soldalio.mobiletrainer.model;

/**
 * One manual slide: its index and the image, title and text resources. Fixed once constructed.
 */
public class ListItem {

    private int index;
    private int imageResId;
    private int titleResId;
    private int textResId;

    public ListItem(int index, int imageResId, int titleResId, int textResId) {
        this.index = index;
        this.imageResId = imageResId;
        this.titleResId = titleResId;
        this.textResId = textResId;
    }

    public int getIndex() {
        return index;
    }

    public int getImageResId() {
        return imageResId;
    }

    /**
     * The title's string resource id.
     */
    public int getTitle() {
        return titleResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
