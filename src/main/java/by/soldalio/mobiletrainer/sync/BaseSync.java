package by.soldalio.mobiletrainer.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import by.soldalio.mobiletrainer.model.Settings;

import com.google.android.gms.c.a_2;
import com.google.android.gms.c.b_2;
import com.google.android.gms.c.e;

public class BaseSync {

    protected Context context;
    protected Settings session;
    protected SyncCallback callback;

    public BaseSync(Context context) {
        this.context = context;
        session = Settings.getInstance();
    }

    /**
     * The callback stays null until a subclass sets it, as BuySync.saveBuy does. Both listeners
     * therefore skip a missing callback.
     */
    protected a_2 successListener = new a_2() {
        @Override
        public void a(e result) {
            if (callback != null)
                callback.onSuccess();
        }
    };

    protected b_2 errorListener = new b_2() {
        @Override
        public void a(Exception e) {
            if (callback != null)
                callback.onFailure();
        }
    };

    /**
     * Returns true whenever any active network exists. Whether it is actually connected is not
     * checked. The instance version below does the same with the stored context.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


    public interface SyncCallback {
        void onSuccess();

        void onFailure();
    }
}
