package by.soldalio.mobiletrainer.view;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Entry point for the app's material dialogs.
 */
public class DialogBuilders {

    public static class DialogBuilder {

        private Context context;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * A new builder for every call, so each dialog is configured on its own.
         */
        public MaterialDialog.Builder newBuilder() {
            return new MaterialDialog.Builder(context);
        }
    }
}
