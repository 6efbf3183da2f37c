/*
 * Runs DataUpdater.updateData on an AsyncTask background thread and reports the outcome to a
 * SyncCallback on the UI thread. doInBackground and onPostExecute only delegate to
 * syncInBackground and notifyResult. Those two share the error field: a caught exception is stored
 * there and decides which callback runs.
 */
package by.soldalio.mobiletrainer.service.program;

import android.content.Context;
import android.os.AsyncTask;

import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.DataUpdater;

public class DataSyncTask extends AsyncTask<Void, Void, Void> {
    protected Context context;
    protected Exception error;
    protected SyncCallback listener;
    Settings settings = Settings.getInstance();

    public DataSyncTask(Context context, SyncCallback syncCallback) {
        this.context = context;
        this.listener = syncCallback;
    }

    protected Void syncInBackground(Void... voids) {
        try {
            DataUpdater.updateData(context);
        } catch (Exception e) {
            // Returning here skips the data-version update, so the saved version only advances
            // after a successful update.
            error=e;
            return null;
        }
        settings.setDataVersion(DataUpdater.getDataVersion(context));
        settings.saveSettings();
        return null;
    }

    protected void notifyResult(Void aVoid) {
        super.onPostExecute(aVoid);
        // Any exception from updateData leads to onFailure; the exception itself is not passed to
        // the listener.
        if(error==null) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return syncInBackground(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        notifyResult(aVoid);
    }

    public interface SyncCallback {
        void onSuccess();
        void onFailure();

    }
}
