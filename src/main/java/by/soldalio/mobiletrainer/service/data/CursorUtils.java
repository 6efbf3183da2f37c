/*
 * Static helpers that read one column from a Cursor. They return the caller's default, or -1 for
 * longs, when the cursor is null, has no rows, or the read throws. Every helper closes the cursor
 * in its finally block, so each cursor can be passed to only one helper. The single-value helpers
 * read only the first row, while getLongList reads every row after the current position.
 */
package by.soldalio.mobiletrainer.service.data;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CursorUtils {

    public CursorUtils(){
    }

    /**
     * A stored integer greater than zero reads as true and anything else as false. For example, 2
     * gives true and 0 gives false.
     */
    public static Boolean getBoolean(Cursor cursor, String name, boolean defaultValue){
        Boolean result = defaultValue;
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(cursor.getColumnIndex(name)) > 0;
                }
            }
        } catch (Exception e) {
            // The exception message is used as both log tag and text, and the default replaces any
            // partial result.
            Log.e(e.getMessage(), e.getMessage(), e);
            result = defaultValue;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public static Double getDouble(Cursor cursor, String name, double defaultValue){
        Double result = defaultValue;
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getDouble(cursor.getColumnIndex(name));
                }
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
            result = defaultValue;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public static Integer getInteger(Cursor cursor, String name, int defaultValue){
        Integer result = defaultValue;
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(cursor.getColumnIndex(name));
                }
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
            result = defaultValue;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * There is no default parameter. -1 is returned when nothing is read, so callers cannot tell
     * it apart from a stored -1.
     */
    public static Long getLong(Cursor cursor, String name){
        Long result = -1L;
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getLong(cursor.getColumnIndex(name));
                }
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
            result = -1L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * The defaultValue parameter doubles as the result holder. A column holding NULL yields null
     * rather than the default, because the read itself succeeds.
     */
    public static String getString(Cursor cursor, String name, String defaultValue){
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    defaultValue = cursor.getString(cursor.getColumnIndex(name));
                }
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return defaultValue;
    }

    /**
     * Uses moveToNext rather than moveToFirst, so a fresh cursor positioned before the first row
     * yields all rows. If a read fails, the ids gathered so far are kept and returned.
     */
    public static List<Long> getLongList(Cursor cursor, String name){
        List<Long> longList = new ArrayList<>();
        try {
            if (cursor != null) {
                while(cursor.moveToNext()) {
                    longList.add(cursor.getLong(cursor.getColumnIndex(name)));
                }
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return longList;
    }
}
