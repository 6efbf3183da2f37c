/*
 * Finds the data and image archives among the app's assets and builds absolute paths under the
 * app's internal files directory. DataUpdater extracts the data archive there and reads its JSON
 * files back with readFileText. Each path is the files directory, the platform separator and a
 * fixed name, for example "<files>/dictionary.json".
 */
package by.soldalio.mobiletrainer.program;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Scanner;

public class FileUtils
{
    /**
     * Returns the first entry in the asset root whose name ends in "_data.zip", in the order the
     * asset manager lists them. It returns null when nothing matches or listing throws; the
     * exception is logged with its message as the tag.
     */
    public static String findDataZipName(final Context context)
    {
        try {
            final String[] list = context.getAssets().list("");
            for (int length = list.length, i = 0; i < length; ++i) {
                final String s = list[i];
                if (s.endsWith("_data.zip")) {
                    return s;
                }
            }
        }
        catch (final Exception cause) {
            Log.e(cause.getMessage(), cause.getMessage(), cause);
        }
        return null;
    }

    /**
     * Same scan as findDataZipName, for the "_image.zip" suffix.
     */
    public static String findImageZipName(final Context context)
    {
        try {
            final String[] list = context.getAssets().list("");
            for (int length = list.length, i = 0; i < length; ++i) {
                final String s = list[i];
                if (s.endsWith("_image.zip")) {
                    return s;
                }
            }
        }
        catch (final Exception cause) {
            Log.e(cause.getMessage(), cause.getMessage(), cause);
        }
        return null;
    }

    public static String getCalculatedPath(final Context context)
    {
        return getFilesPath(context) + File.separator + "calculated_pm.json";
    }

    public static String getDictionaryPath(final Context context)
    {
        return getFilesPath(context) + File.separator + "dictionary.json";
    }

    /**
     * Base for every path here and for the archive names that DataUpdater builds.
     */
    public static String getFilesPath(final Context context)
    {
        return context.getFilesDir().getPath();
    }

    public static String getImagesDir(final Context context)
    {
        return getFilesPath(context) + File.separator + "images";
    }

    public static String getPriorityImagesDir(final Context context)
    {
        return getFilesPath(context) + File.separator + "priority_images";
    }

    public static String getPrioritiesPath(final Context context)
    {
        return getFilesPath(context) + File.separator + "priorities.json";
    }

    // Reads the whole CP1251 file, joining its lines without separators
    public static StringBuilder readFileText(final String s) throws IOException
    {
        // The stream is opened before the try, so a missing file throws FileNotFoundException from
        // here; the method never returns null.
        final FileInputStream fileInputStream = new FileInputStream(new File(s));
        final DataInputStream dataInputStream = new DataInputStream(fileInputStream);
        final Scanner scanner = new Scanner(new InputStreamReader(dataInputStream, "CP1251"));
        final StringBuilder sb = new StringBuilder();
        try {
            // nextLine drops line terminators, so a file with the lines "a" and "b" yields "ab".
            while (scanner.hasNextLine()) {
                sb.append(scanner.nextLine());
            }
        }
        catch (final Exception ex) {
            Crashlytics.logException(ex);
            throw ex;
        }
        finally {
            scanner.close();
            fileInputStream.close();
        }
        return sb;
    }

    public static String getTargetImagesDir(final Context context)
    {
        return getFilesPath(context) + File.separator + "target_images";
    }

    public static String getTargetsPath(final Context context)
    {
        return getFilesPath(context) + File.separator + "targets.json";
    }

    public static String getTemplatesPath(final Context context)
    {
        return getFilesPath(context) + File.separator + "templates.json";
    }

    public static String getWarmUpHitchPath(final Context context)
    {
        return getFilesPath(context) + File.separator + "warm_up_hitch.json";
    }
}
