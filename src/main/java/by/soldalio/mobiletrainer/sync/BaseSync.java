/*
 * Supplies the shared parts of the sync classes: the context, the Settings instance and a callback
 * field, plus task listeners that forward a finished or failed task to whatever callback is set
 * when the task ends. Two equivalent checks tell whether the system reports an active network.
 */
package by.soldalio.mobiletrainer.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import by.soldalio.mobiletrainer.model.Settings;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public class BaseSync {

    protected Context context;
    protected Settings session;
    protected SyncCallback callback;

    public BaseSync(Context context) {
        this.context = context;
        session = Settings.getInstance();
    }

    /**
     * The callback field is read when the task ends, not when the listener is attached, and a null
     * callback makes the listener do nothing.
     */
    protected OnCompleteListener successListener = new OnCompleteListener() {
        @Override
        public void onComplete(Task result) {
            if (callback != null)
                callback.onSuccess();
        }
    };

    protected OnFailureListener errorListener = new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            if (callback != null)
                callback.onFailure();
        }
    };

    /**
     * Returns false only when the system reports no active network at all.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Same check as the static version, using this instance's context.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


    /**
     * Every sync operation reports its outcome through these two methods.
     */
    public interface SyncCallback {
        void onSuccess();

        void onFailure();
    }
}
