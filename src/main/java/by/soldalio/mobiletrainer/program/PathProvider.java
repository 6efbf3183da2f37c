/*
 * Lazily created singleton that returns the FileUtils images directory for the context passed to
 * setContext, which must be called before getPath.
 */
package by.soldalio.mobiletrainer.program;

import android.content.Context;

public class PathProvider {

    private Context context;
    private static PathProvider instance;

    private PathProvider() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static synchronized PathProvider getInstance() {
        if (instance == null) {
            instance = new PathProvider();
        }
        return instance;
    }

    public String getPath() {
        return FileUtils.getImagesDir(context);
    }
}
