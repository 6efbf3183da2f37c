/*
 * Side menu whose buttons route to the app's main sections through the host Navigation. Several
 * entries first check which fragment is current and call goBack instead of opening it again, so
 * choosing the section already shown does not stack a second copy. Settings comes from its
 * singleton in setupViews and is reloaded or saved where its values matter. It drives the
 * training-plan branch and the highlighted science entry shown for the first few visits. Other
 * entries open a browser, a mail chooser, ManualActivity, or an image update dialog when exercise
 * images are not ready.
 */
package by.soldalio.mobiletrainer.fragment;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.List;

import by.soldalio.mobiletrainer.activity.ManualActivity;
import by.soldalio.mobiletrainer.activity.TrainingProgramActivity;
import by.soldalio.mobiletrainer.dao.model.I18n;
import by.soldalio.mobiletrainer.dialog.DataUpdateDialogs;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.DataUpdater;
import by.soldalio.mobiletrainer.view.DialogBuilders;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

public class LeftMenuFragment extends BaseFragment implements View.OnClickListener {

    private Button trainingPlanButton;
    private Button myProgramButton;
    private Button exerciseButton;
    private Button manualButton;
    private Button settingsButton;
    private Button connectButton;
    private Button pollingButton;
    private Button scienceButton;
    private Button newScienceButton;
    /**
     * Highlighted alternative to scienceButton; updateScienceVisibility keeps exactly one of the
     * two visible.
     */
    private View newScienceLayout;

    private Settings settings;
    /**
     * Image update dialog shown by openExercises and dismissed by its broadcast receiver.
     */
    private MaterialDialog connectDialog;

    private void openTrainingPlan() {
        // Reloads settings so the branch below sees the latest template and program state.
        settings.loadSettings();
        // If one of these screens is already current, it goes back instead of opening a new one.
        if (currentFragment() instanceof WeekOfTrainingFragment || currentFragment() instanceof IntroWeekFragment
                || currentFragment() instanceof TargetFragment) {
            navigation.goBack();
        } else {
            // A template id of -1 means none is set. With a template, SelectExercisesFragment
            // opens for it with showHint false. With neither a template nor a program,
            // TargetFragment opens. Otherwise TrainingProgramActivity starts.
            if (settings.getTemplateId() != -1) {
                Bundle b = new Bundle();
                b.putLong("templateId", settings.getTemplateId());
                b.putString("programServerId", null);
                b.putBoolean("showHint", false);
                navigation.openFragment(SelectExercisesFragment.class, b);
            } else if (!settings.hasProgram()) {
                navigation.openFragment(TargetFragment.class, null);
            } else {
                Intent intent = new Intent(getContext(), TrainingProgramActivity.class);
                navigation.startActivityIntent(intent, false);
            }
        }
    }

    private void openMyProgram() {
        navigation.openFragment(MyProgramFragment.class, null);
    }

    private void openExercises() {
        if (currentFragment() instanceof DictionaryFragment) {
            navigation.goBack();
        } else {
            // When images are not ready, the dictionary opens only after the update dialog's
            // receiver fires, and that receiver also dismisses the dialog.
            if (!DataUpdater.isImagesReady()) {
                BroadcastReceiver resultReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        connectDialog.dismiss();
                        navigation.openFragment(DictionaryFragment.class, null);
                    }
                };
                connectDialog = DataUpdateDialogs.showImageUpdateDialog(getActivity(), resultReceiver);
            } else {
                navigation.openFragment(DictionaryFragment.class, null);
            }
        }
    }

    /**
     * Goes back first, then starts ManualActivity with the for-result flag set.
     */
    private void openManual() {
        navigation.goBack();
        Intent intent = new Intent(getActivity(), ManualActivity.class);
        navigation.startActivityIntent(intent, true);
    }

    private void openSettings() {
        if (currentFragment() instanceof SettingsFragment) {
            navigation.goBack();
        } else {
            navigation.openFragment(SettingsFragment.class, null);
        }
    }

    private void openConnect() {
        navigation.goBack();
        // English goes straight to email; any other language gets a dialog offering the imageVk
        // link or email.
        if (!I18n.getLanguageApp().equals(I18n.LanguageField.EN)) {
            showConnectDialog();
        } else {
            sendFeedbackEmail();
        }
    }

    private void openScience() {
        // Each visit raises and saves the counter; the highlighted entry gives way to
        // scienceButton once the count reaches 3 and never shows after the first program is
        // complete.
        settings.incrementCountVisitNewItem();
        settings.saveSettings();
        updateScienceVisibility();
        if (currentFragment() instanceof ScienceFragment) {
            navigation.goBack();
        } else {
            navigation.openFragment(ScienceFragment.class, null);
        }
    }

    private void showConnectDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View layout = inflater.inflate(R.layout.item_connect_dialog, null);

        final MaterialDialog dialog = new DialogBuilders.DialogBuilder(getContext()).newBuilder().cancelable(true).customView(layout, true).alwaysCallInputCallback().build();
        dialog.show();

        // Each icon cancels the dialog before opening its target.
        View vk = layout.findViewById(R.id.imageVk);
        View mail = layout.findViewById(R.id.imageMail);

        vk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                openUrl(getResources().getString(R.string.url_vk));
            }
        });
        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                sendFeedbackEmail();
            }
        });
    }

    private void sendFeedbackEmail() {
        // Builds a mailto intent to the support address resource with a feedback subject; it is
        // wrapped in a chooser, and a toast is shown if no app can handle it.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getResources().getString(R.string.settings_support_email),
                null));
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getResources().getString(R.string.settings_feedback_email_theme));
        try {
            startActivity(Intent.createChooser(mailIntent, getResources().getString(R.string.send_mail_chooser)));
        } catch (ActivityNotFoundException ex) {
            Log.e(ex.getMessage(), ex.getMessage(), ex);
            Toast.makeText(getActivity(), getResources().getString(R.string.error_no_mail_client), Toast.LENGTH_SHORT).show();
        }
    }

    private void openPolling() {
        navigation.goBack();
        openUrl(getResources().getString(R.string.url_polling));
    }

    /**
     * Returns the fragment at the index equal to the back stack size; e.g. with two back stack
     * entries it returns getFragments().get(2), so the list must hold at least that many plus one.
     */
    private Fragment currentFragment() {
        List<Fragment> fragments = getFragmentManager().getFragments();
        return fragments.get(getFragmentManager().getBackStackEntryCount());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    protected void bindViews(View view) {
        trainingPlanButton = (Button) view.findViewById(R.id.trainingPlanButton);
        myProgramButton = (Button) view.findViewById(R.id.myProgramButton);
        exerciseButton = (Button) view.findViewById(R.id.exerciseButton);
        manualButton = (Button) view.findViewById(R.id.manualButton);
        settingsButton = (Button) view.findViewById(R.id.settingsButton);
        connectButton = (Button) view.findViewById(R.id.connectButton);
        pollingButton = (Button) view.findViewById(R.id.pollingButton);
        scienceButton = (Button) view.findViewById(R.id.scienceButton);
        newScienceButton = (Button) view.findViewById(R.id.newScienceButton);
        newScienceLayout = view.findViewById(R.id.newScienceLayout);
    }

    @Override
    protected void setupViews() {
        settings = Settings.getInstance();
        settings.loadSettings();

        trainingPlanButton.setOnClickListener(this);
        myProgramButton.setOnClickListener(this);
        exerciseButton.setOnClickListener(this);
        manualButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        pollingButton.setOnClickListener(this);
        scienceButton.setOnClickListener(this);
        newScienceButton.setOnClickListener(this);
        // All ten views share this listener, and onClick dispatches by id.
        newScienceLayout.setOnClickListener(this);
        updateScienceVisibility();
    }

    protected void openUrl(String url) {
        Intent browser = new Intent(android.content.Intent.ACTION_VIEW);
        // Concatenating with "" turns a null url into the text "null" before parsing.
        final Uri uri = Uri.parse("" + url);
        browser.setData(uri);
        startActivity(browser);
    }

    protected void updateScienceVisibility() {
        // The highlight shows while the first program is incomplete and fewer than 3 visits are
        // counted; e.g. a count of 2 shows newScienceLayout and a count of 3 shows scienceButton.
        boolean newItem = !settings.getFirstProgramComplete() && settings.getCountVisitNewItem() < 3;
        scienceButton.setVisibility(newItem ? View.GONE : View.VISIBLE);
        newScienceLayout.setVisibility(newItem ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trainingPlanButton:
                openTrainingPlan();
                break;
            case R.id.myProgramButton:
                openMyProgram();
                break;
            case R.id.exerciseButton:
                openExercises();
                break;
            case R.id.scienceButton:
            case R.id.newScienceButton:
            // All three science views lead to the same action.
            case R.id.newScienceLayout:
                openScience();
                break;
            case R.id.manualButton:
                openManual();
                break;
            case R.id.settingsButton:
                openSettings();
                break;
            case R.id.connectButton:
                openConnect();
                break;
            case R.id.pollingButton:
                openPolling();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so a changed visit count or first-program flag is
        // reflected.
        updateScienceVisibility();
    }
}
