/*
 * Shows a five-star rating prompt and acts on the choice. show() inflates a custom view, hides its
 * RatingBar and fills a layout with clickable star images; each tap records the rating in
 * selectedRating and enables the positive button. RatingCallback then reads selectedRating. A
 * rating of 4 or 5 opens the app's store page, and a lower one offers a support email; either way
 * a settings flag records that the user has rated. Cancel can instead open the empty-program
 * screen through the navigator.
 */
package by.soldalio.mobiletrainer.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import by.soldalio.mobiletrainer.activity.EmptyProgramActivity;
import by.soldalio.mobiletrainer.fragment.BaseFragment;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.view.DialogBuilders;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class RatingDialog {

    /**
     * Stays -1 until a star is tapped; onPositive ignores anything below 1, so the rate button has
     * no effect before a choice is made.
     */
    protected int selectedRating = -1;
    private Context context;
    private BaseFragment.Navigation navigator;
    /**
     * When true, cancelling sends the user to EmptyProgramActivity; a successful rating does not.
     */
    private boolean openProgramOnClose;
    private Settings settings;

    public RatingDialog(Context context, boolean openProgramOnClose, BaseFragment.Navigation navigator) {
        this.context = context;
        this.openProgramOnClose = openProgramOnClose;
        this.navigator = navigator;
        this.settings = Settings.getInstance();

    }

    public void show() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_application_rating, null);
        final TextView ratingTextView = (TextView) view.findViewById(R.id.rating);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        final LinearLayout ratingLayout = (LinearLayout) view.findViewById(R.id.ratingLayout);
        MaterialDialog.Builder dialogBuilder = new DialogBuilders.DialogBuilder(context)
                .newBuilder()
                .autoDismiss(false)
                .title(R.string.dialog_rating_app)
                .customView(view, false)
                .cancelable(false)
                .positiveText(R.string.dialog_button_rate)
                .negativeText(android.R.string.cancel);
        // The built-in RatingBar is hidden because createStars supplies its own star images in
        // ratingLayout.
        ratingBar.setVisibility(View.GONE);
        // Because autoDismiss is false, neither button closes the dialog by itself; RatingCallback
        // calls dismiss explicitly, which lets onPositive keep the dialog open when no star is
        // chosen.
        View btn = dialogBuilder.callback(new RatingCallback(ratingLayout)).show().getActionButton(DialogAction.POSITIVE);
        btn.setEnabled(false);
        createStars(ratingLayout, ratingTextView, btn);
    }

    // updates the textview to display the current rating
    protected void updateRatingLabel(int rating, TextView ratingLabel) {
        // Stored before the label switch, so the value callback reads is set even for a number
        // with no matching label.
        selectedRating = rating;

        switch (rating) {
            case 1:
                ratingLabel.setText(R.string.dialog_rating_app_very_bad);
                break;
            case 2:
                ratingLabel.setText(R.string.dialog_rating_app_bad);
                break;
            case 3:
                ratingLabel.setText(R.string.dialog_rating_app_ok);
                break;
            case 4:
                ratingLabel.setText(R.string.dialog_rating_app_good);
                break;
            case 5:
                ratingLabel.setText(R.string.dialog_rating_app_excellent);
                break;
            // Any value outside 1 to 5 clears the label.
            default:
                ratingLabel.setText("");
                break;
        }
    }


    protected void createStars(LinearLayout ratingLayout, TextView ratingLabel, View btn) {
        final List<ImageView> stars = new ArrayList<ImageView>();
        for (int i = 0; i < 5; i++) {
            final ImageView star = new ImageView(this.context);
            star.setImageDrawable(context.getResources().getDrawable(R.drawable.disable_star));
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stars before the tapped one stay lit because disableStars is true until the
                    // tapped star is reached; it then flips, so later stars are dimmed. Example:
                    // tapping the third star lights stars 1 to 3, dims 4 and 5, and records rating
                    // 3.
                    boolean disableStars = true;
                    for (int j = 0; j < 5; j++) {
                        final ImageView s = stars.get(j);
                        if (s.equals(star)) {
                            s.setImageDrawable(context.getResources().getDrawable(R.drawable.enable_star));
                            updateRatingLabel(j + 1, ratingLabel);
                            disableStars = false;
                            btn.setEnabled(true);
                        } else {
                            s.setImageDrawable(context.getResources().getDrawable(disableStars ? R.drawable.enable_star : R.drawable.disable_star));
                        }
                    }
                }
            });
            stars.add(star);
            ratingLayout.addView(star);
        }
    }


    class RatingCallback extends MaterialDialog.ButtonCallback {

        LinearLayout ratingLayout;

        public RatingCallback(LinearLayout ratingLayout) {
            this.ratingLayout = ratingLayout;
        }

        private void openAppStore() {
            // The store address is the app_url string resource with this app's package name
            // appended.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_url) + context.getPackageName()));
            context.startActivity(intent);
        }

        private void handleRating(float rating) {
            // Ratings 1 to 3 lead to the feedback prompt; 4 and 5 open the store page.
            if (rating < 4) {
                showFeedbackPrompt();
            } else {
                openAppStore();
            }
        }

        private void showFeedbackPrompt() {
            MaterialDialog.ButtonCallback confirmListener = new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    sendFeedbackEmail();
                }
            };
            new DialogBuilders.DialogBuilder(context)
                    .newBuilder()
                    .cancelable(false)
                    .content(R.string.gotomail)
                    .positiveText(android.R.string.ok)
                    .callback(confirmListener)
                    .show();

        }

        private void sendFeedbackEmail() {

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", context.getResources().getString(
                            R.string.settings_support_email), null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources()
                    .getString(R.string.settings_feedback_email_theme));
            try {
                context.startActivity(Intent.createChooser(emailIntent, context
                        .getResources().getString(
                                R.string.send_mail_chooser)));
            } catch (ActivityNotFoundException anfe) {
                // Without any mail app the chooser has nothing to launch; the error is logged and
                // a toast tells the user.
                Log.e(anfe.getMessage(), anfe.getMessage(), anfe);
                Toast.makeText(context, context.getResources().getString(R.string.error_no_mail_client), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onPositive(MaterialDialog dialog) {
            float rating = selectedRating;
            // Returning here leaves the dialog open, since autoDismiss is off.
            if (rating < 1) return;
            super.onPositive(dialog);
            //rating values are always between 0 and 5
            settings.loadSettings();
            settings.setExistRating(true);
            settings.saveSettings();
            handleRating(rating);
            dialog.dismiss();
            // Logged after the dialog closes, with the chosen star count passed as the event
            // value.
            AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_RATED, rating);
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            dialog.dismiss();
            // Only the cancel path honours openProgramOnClose.
            if (openProgramOnClose) {
                Intent intent = new Intent(context, EmptyProgramActivity.class);
                navigator.startActivityIntent(intent, false);
            }

        }
    }
}
