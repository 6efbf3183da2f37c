/*
 * Opens blocking progress dialogs for a data update and hooks a caller-supplied receiver to the
 * local broadcasts that report loading progress. Each method builds a non-cancelable dialog with
 * an indeterminate spinner, registers the receiver through LocalBroadcastManager on the
 * application context, and returns the open dialog. The caller owns both results: the receiver
 * must dismiss the returned dialog and unregister itself, since nothing here does either and the
 * user cannot cancel the dialog.
 */
package by.soldalio.mobiletrainer.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import by.soldalio.mobiletrainer.view.DialogBuilders;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

public class DataUpdateDialogs {

    public static MaterialDialog showImageUpdateDialog(Activity activity, BroadcastReceiver receiver) {
        DialogBuilders.DialogBuilder loadDialogBuilder = new DialogBuilders.DialogBuilder(activity);
        MaterialDialog loadDialog = loadDialogBuilder
                .newBuilder()
                .cancelable(false)
                .title(R.string.data_update_title)
                .content(R.string.data_update_template)
                .progress(true, 0)
                .show();
        // Only the images-loaded action reaches the receiver here, so this variant suits updates
        // that fetch images alone.
        IntentFilter imagesIntentFilter = new IntentFilter("by.soldalio.mobiletrainer.service.LOADED_IMAGES");
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(receiver, imagesIntentFilter);
        return loadDialog;
    }

    public static MaterialDialog showDataUpdateDialog(Activity activity, BroadcastReceiver receiver) {
        DialogBuilders.DialogBuilder loadDialogBuilder = new DialogBuilders.DialogBuilder(activity);
        MaterialDialog loadDialog = loadDialogBuilder
                .newBuilder()
                .cancelable(false)
                .title(R.string.data_update_title)
                .content(R.string.data_update_template)
                .progress(true, 0)
                .show();
        IntentFilter templatesIntentFilter = new IntentFilter("by.soldalio.mobiletrainer.service.LOADED_TEMPLATE");
        IntentFilter imagesIntentFilter = new IntentFilter("by.soldalio.mobiletrainer.service.LOADED_IMAGES");
        // The same receiver is registered under two filters, so it gets both the template and the
        // image actions and must check the intent action to tell them apart. A single
        // unregisterReceiver call on LocalBroadcastManager removes both registrations.
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(receiver, templatesIntentFilter);
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(receiver, imagesIntentFilter);
        return loadDialog;
    }
}
