/*
 * Builds the app's standard dialogs through DialogBuilders.DialogBuilder and reports the user's
 * choice back through three small callback interfaces. Callers take the shared instance from
 * getInstance and call a show method with a Context; each method builds, wires and shows its
 * dialog in one call. In most dialogs only the positive button is wired, so a negative button, a
 * back press or an outside tap just closes the dialog. The promo input dialog shares state through
 * the static inputText, which its input listener writes and its OK handler reads.
 */
package by.soldalio.mobiletrainer.program;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.view.DialogBuilders;

/**
 * A helper class providing common dialogs.
 */
public class DialogHelper {
    /**
     * Created on the first getInstance call and reused on every later call.
     */
    private static DialogHelper instance;
    /**
     * Last text typed into the promo input dialog; being static, it is shared by every dialog and
     * keeps its value after the dialog closes.
     */
    private static String inputText;

    /**
     * Synchronized so that two threads calling at once cannot both see null and create two
     * instances.
     */
    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    protected static void setInputText(String text) {
        inputText = text;
    }

    public interface ConfirmCallback {
        void onConfirmed();
    }

    public interface TextInputCallback {
        void onInput(String inputValue);
    }

    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * Opens a mail composer addressed to the support address with a preset subject. ACTION_SENDTO
     * with a mailto URI lets only mail apps take it, and the chooser asks which one to use. When
     * no app can handle the intent, the ActivityNotFoundException is logged and a short toast is
     * shown instead of the app crashing.
     */
    private void sendSupportEmail(final Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                context.getResources().getString(R.string.settings_support_email), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                context.getResources().getString(R.string.settings_promo_email_theme));

        try {
            context.startActivity(Intent.createChooser(emailIntent,
                    context.getResources().getString(R.string.send_mail_chooser)));
        } catch (ActivityNotFoundException ex) {
            Log.e(ex.getMessage(), ex.getMessage(), ex);
            Toast.makeText(context,
                    context.getResources().getString(R.string.error_no_mail_client),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param callback allowed to be null
     */
    public MaterialDialog showTimedWaitDialog(final Context context,
            final long duration, final ConfirmCallback callback) {

        // The dialog shows an indeterminate spinner and has no buttons; it is returned so the
        // caller can close it.
        MaterialDialog dialog = new DialogBuilders.DialogBuilder(
                context)
                .newBuilder().content(R.string.wait).progress(true, 0).show();

        // Counts down duration milliseconds with one-second ticks, and only the finish matters:
        // with a duration of 3000 the callback runs once, about three seconds after the dialog
        // appears. The timer is not tied to the dialog, so closing the dialog does not stop it.
        CountDownTimer timer = new CountDownTimer(duration, 1000) {

            @Override
            public void onTick(final long millisUntilFinished) {
                //nothing
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onConfirmed();
                }
            }
        };
        timer.start();

        return dialog;
    }

    public void showProgramFailDialog(Context context) {
        // Not cancelable, so back presses and outside taps are ignored and only OK closes it;
        // nothing is reported back.
        new DialogBuilders.DialogBuilder(context)
                .newBuilder().cancelable(false)
                .content(R.string.program_fail_dialog_text)
                .positiveText(android.R.string.ok)
                .show();
    }

    /**
     * @param callback allowed to be null.
     */
    public void showYesNoDialog(final Context context, int message,
            final ConfirmCallback callback) {

        // Only onPositive is overridden, so the callback runs when Yes is pressed; No or
        // cancelling just closes the dialog.
        MaterialDialog.ButtonCallback dialogCallback = new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                if (callback != null) {
                    callback.onConfirmed();
                }
            }
        };

        // content takes a string resource id here, so message must be a resource id rather than
        // literal text.
        new DialogBuilders.DialogBuilder(context)
                .newBuilder()
                .cancelable(true).content(message)
                .positiveText(android.R.string.yes).negativeText(android.R.string.no)
                .callback(dialogCallback).show();
    }

    /**
     * @param callback allowed to be null.
     */
    public void showWeekCompleteDialog(final Context context, final ConfirmCallback callback) {

        // Only OK is handled here, so callback runs from that handler alone.
        MaterialDialog.ButtonCallback dialogCallback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                if (callback != null) {
                    callback.onConfirmed();
                }
            }
        };

        new DialogBuilders.DialogBuilder(context)
                .newBuilder()
                .cancelable(true).title(R.string.training_day_exercise_complete_week_dialog_title)
                .content(R.string.training_day_exercise_complete_week_dialog_text)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(dialogCallback)
                .show();
    }

    /**
     * Asks for a promo code and passes it to callback when OK is pressed. callback is called
     * without a null check, so it must not be null.
     */
    public void showPromoInputDialog(final Context context, final TextInputCallback callback) {

        // alwaysCallInputCallback makes this run on every text change, so inputText holds the
        // current field text. If storing it throws, the positive button is disabled.
        MaterialDialog.InputCallback js = new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                try {
                    setInputText(input.toString());
                } catch (Exception ex) {
                    Log.e(ex.getMessage(), ex.getMessage(), ex);
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                }
            }
        };

        // Reads the shared inputText rather than the field itself, relying on the listener above
        // having stored the latest text.
        MaterialDialog.ButtonCallback dialogCallback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                callback.onInput(inputText);
            }
        };

        // The input field starts empty and shows the hint until the user types.
        new DialogBuilders.DialogBuilder(context)
                .newBuilder()
                .cancelable(true).title(R.string.buy_promo_input)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .alwaysCallInputCallback()
                .callback(dialogCallback)
                .input(context.getResources().getString(R.string.buy_promo_input_hint), "", js)
                .build()
                .show();
    }

    public void showMessageDialog(final Context context, String message) {

        // A plain message with OK; it is cancelable and nothing is reported back.
        new DialogBuilders.DialogBuilder(context)
                .newBuilder().cancelable(true)
                .content(message)
                .positiveText(android.R.string.ok)
                .show();
    }

    /**
     * @param callback allowed to be null.
     */
    public void showMessageDialogWithCallback(final Context context, String message,
            final DismissCallback callback) {

        // The callback runs only from OK; cancelable(false) below keeps back presses and outside
        // taps from closing the dialog without it.
        MaterialDialog.ButtonCallback dialogCallback = new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        };

        new DialogBuilders.DialogBuilder(context)
                .newBuilder()
                .cancelable(false).content(message)
                .positiveText(android.R.string.ok)
                .callback(dialogCallback)
                .show();
    }

    /**
     * Reports a failed restore and offers to write to support: OK opens the mail composer through
     * sendSupportEmail. props is substituted into the chosen message string.
     */
    public void showReestablishFailDialog(final Context context, final String props) {

        MaterialDialog.ButtonCallback dialogCallback = new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                sendSupportEmail(context);
            }
        };

        // The text depends on the size of the getLoseProgram list: 3 or more entries select the
        // several-items string, and 0 to 2 select the single-item one.
        new DialogBuilders.DialogBuilder(context)
                .newBuilder()
                .cancelable(true).content(Settings.getInstance().getLoseProgram().size() > 2 ?
                        R.string.reestablish_fail_several : R.string.reestablish_fail_one,
                        new Object[] { props })
                .positiveText(R.string.reestablish_fail_ok)
                .callback(dialogCallback)
                .show();
    }
}
