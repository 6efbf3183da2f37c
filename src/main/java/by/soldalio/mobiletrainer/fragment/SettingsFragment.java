/*
 * Shows user preferences and program controls. Weight unit, rounding direction and activity level
 * are written to the Settings singleton and saved on every change, while buttons let the user
 * change exercises or close the current program. setupViews restores each saved value before
 * attaching its listener, and updateProgramButtons loads the current program that the button
 * handlers use. Closing runs confirmCloseProgram, then closeProgram, which asks
 * FirebaseProgramSync to finish the program. ResetProgramCallback then resets local buy, program
 * and settings state and opens the empty program screen.
 */
package by.soldalio.mobiletrainer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import by.soldalio.mobiletrainer.activity.EmptyProgramActivity;
import by.soldalio.mobiletrainer.adapter.ActivityLevelAdapter;
import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.dao.model.Program;
import by.soldalio.mobiletrainer.dao.model.User;
import by.soldalio.mobiletrainer.model.ActivityLevel;
import by.soldalio.mobiletrainer.model.ActivityLevel2;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.service.RelaxTimerService;
import by.soldalio.mobiletrainer.service.TotalTimerService;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ProgramService;
import by.soldalio.mobiletrainer.service.data.UserService;
import by.soldalio.mobiletrainer.program.DialogHelper;
import by.soldalio.mobiletrainer.sync.BaseSync;
import by.soldalio.mobiletrainer.sync.FirebaseProgramSync;
import by.soldalio.mobiletrainer.view.DialogBuilders.DialogBuilder;

import com.smartfit.personaltrainer.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    protected Toolbar settingsToolbar;
    protected RadioButton kgRadio;
    protected RadioButton lbRadio;
    protected RadioButton roundLessRadio;
    protected RadioButton roundMoreRadio;
    protected Button closeProgramButton;
    protected Button changeExerciseButton;
    /**
     * Current program loaded by updateProgramButtons; it is null when there is none, which
     * closeProgram treats as nothing to finish remotely.
     */
    protected Program program;


    protected Settings settings;
    protected Context context;
    /**
     * Shared provider for the program, buy and user services read on this screen.
     */
    protected DbServiceManager serviceProvider = DbServiceManager.getInstance();
    protected com.afollestad.materialdialogs.MaterialDialog progressDialog;
    private TextView roundText, roundMoreText, roundLessText;
    private AppCompatSpinner activityLevelSpinner;
    private ActivityLevelAdapter activityLevelAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    /**
     * Hides the activity toolbar and switches to overlap mode, because this layout carries its own
     * toolbar, which setupViews and applyScreenStyle install.
     */
    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setVisibility(View.GONE);
        navigation.setToolbarMode(Navigation.ToolbarMode.OVERLAP);
        setToolbarShadowVisible(false);
    }

    @Override
    protected void bindViews(View view) {
        kgRadio = (RadioButton) view.findViewById(R.id.unitKgRadioButton);
        lbRadio = (RadioButton) view.findViewById(R.id.unitLbRadioButton);
        roundLessRadio = (RadioButton) view.findViewById(R.id.roundLessRadioButton);
        roundMoreRadio = (RadioButton) view.findViewById(R.id.roundMoreRadioButton);
        closeProgramButton = (Button) view.findViewById(R.id.closeProgramButton);
        changeExerciseButton = (Button) view.findViewById(R.id.changeExerciseButton);
        activityLevelSpinner = (AppCompatSpinner) view.findViewById(R.id.activityLevelSpinner);
        settingsToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        roundText = (TextView) view.findViewById(R.id.roundText);
        roundMoreText = (TextView) view.findViewById(R.id.roundMoreText);
        roundLessText = (TextView) view.findViewById(R.id.roundLessText);
    }

    @Override
    protected void setupViews() {

        // context is kept for the dialogs and intents opened later from click handlers and
        // callbacks.
        context = getActivity();
        settings = Settings.getInstance();

        CompoundButton.OnCheckedChangeListener unitListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onUnitCheckedChanged(buttonView, isChecked);
            }
        };
        // Checks the saved unit before unitListener is attached, so restoring the stored value
        // does not trigger a save. The labels set here match showKgLabels and showLbLabels.
        switch (settings.getUnitWeight()) {
            case KG:
                kgRadio.setChecked(true);
                roundText.setText(R.string.settings_round_kg);
                roundLessText.setText(R.string.settings_round_less_kg);
                roundMoreText.setText(R.string.settings_round_more_kg);
                break;
            case LB:
                lbRadio.setChecked(true);
                roundText.setText(R.string.settings_round_lb);
                roundLessText.setText(R.string.settings_round_less_lb);
                roundMoreText.setText(R.string.settings_round_more_lb);
                break;
        }
        kgRadio.setOnCheckedChangeListener(unitListener);
        lbRadio.setOnCheckedChangeListener(unitListener);

        CompoundButton.OnCheckedChangeListener roundListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onRoundCheckedChanged(buttonView, isChecked);
            }
        };
        // The same ordering applies to rounding: a saved false restores the roundMore button.
        if (settings.getRoundLess()) {
            roundLessRadio.setChecked(true);
        } else {
            roundMoreRadio.setChecked(true);
        }
        roundLessRadio.setOnCheckedChangeListener(roundListener);
        roundMoreRadio.setOnCheckedChangeListener(roundListener);

        closeProgramButton.setOnClickListener(this);
        // This also loads program, which later clicks on either program button read.
        updateProgramButtons();

        // Selects the spinner position whose level matches the saved one; if none matches, no
        // selection is made and the spinner keeps its default position.
        List<ActivityLevel2> levels = createActivityLevels();
        activityLevelAdapter = new ActivityLevelAdapter(getActivity(), levels);
        activityLevelSpinner.setAdapter(activityLevelAdapter);
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).getActivityLevel() == settings.getActivityLevel()) {
                activityLevelSpinner.setSelection(i);
                break;
            }
        }
        // Each selection writes and saves the level immediately.
        activityLevelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ActivityLevel2 activityLevel = activityLevelAdapter.getItem(position);
                settings.setActivityLevel(activityLevel.getActivityLevel());
                settings.saveSettings();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        settingsToolbar.setTitle(R.string.menu_item_text_settings);
        navigation.setToolbar(settingsToolbar);
    }

    /**
     * Only the button that became checked acts: it stores its unit, unchecks the other button and
     * swaps the labels. Unchecking the other button calls this listener again with isChecked
     * false, which is ignored, so each change saves once.
     */
    private void onUnitCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.unitKgRadioButton:
                    settings.setUnitWeight(Settings.WeightUnit.KG);
                    lbRadio.setChecked(false);
                    showKgLabels();
                    break;
                case R.id.unitLbRadioButton:
                    settings.setUnitWeight(Settings.WeightUnit.LB);
                    kgRadio.setChecked(false);
                    showLbLabels();
                    break;
            }
            settings.saveSettings();
        }
    }

    protected void showKgLabels() {
        roundText.setText(R.string.settings_round_kg);
        roundLessText.setText(R.string.settings_round_less_kg);
        roundMoreText.setText(R.string.settings_round_more_kg);

    }

    protected void showLbLabels() {
        roundText.setText(R.string.settings_round_lb);
        roundLessText.setText(R.string.settings_round_less_lb);
        roundMoreText.setText(R.string.settings_round_more_lb);
    }

    /**
     * Works like onUnitCheckedChanged: the roundLess button stores true, the roundMore button
     * stores false, and the other radio is unchecked by hand.
     */
    private void onRoundCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.roundLessRadioButton:
                    settings.setRoundLess(true);
                    roundMoreRadio.setChecked(false);
                    break;
                case R.id.roundMoreRadioButton:
                    settings.setRoundLess(false);
                    roundLessRadio.setChecked(false);
                    break;
            }
            settings.saveSettings();
        }
    }

    /**
     * Reads the current program into the program field and decides whether changing exercises is
     * offered. The change button is shown, with its click listener, only when a program exists and
     * its buy is missing or not in FINISH_TASTE. Otherwise the button is hidden.
     */
    protected void updateProgramButtons() {
        ProgramService programService = serviceProvider.getService(ProgramService.class);
        program = programService.getCurrentProgram();
        BuyService buyService = serviceProvider.getService(BuyService.class);
        if (program != null) {
            Buy buy = buyService.readByProgramStreamId(program.getStreamId());
            if (buy!=null&&buy.getState() == Buy.State.FINISH_TASTE) {
                changeExerciseButton.setVisibility(View.GONE);

                if (buy.getState() == Buy.State.ACTIVE) {
                    closeProgramButton.setVisibility(View.GONE);
                }

            }  else {
                changeExerciseButton.setVisibility(View.VISIBLE);
                changeExerciseButton.setOnClickListener(this);
            }
        } else {
            changeExerciseButton.setVisibility(View.GONE);
        }
    }

    /**
     * List order sets the spinner positions: LOW at 0, MEDIUM at 1, HIGH at 2.
     */
    private List<ActivityLevel2> createActivityLevels() {
        List<ActivityLevel2> levels = new ArrayList<>();
        levels.add(new ActivityLevel2(ActivityLevel.LOW, R.string.settings_activity_level_title_low));
        levels.add(new ActivityLevel2(ActivityLevel.MEDIUM, R.string.settings_activity_level_title_medium));
        levels.add(new ActivityLevel2(ActivityLevel.HIGH, R.string.settings_activity_level_title_high));
        return levels;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.statusbar_green;
    }

    @Override
    protected int getThemeRes() {
        return R.style.EmptyProgramTheme;
    }

    /**
     * Reinstalls this fragment's own toolbar each time the screen style is applied.
     */
    @Override
    public void applyScreenStyle() {
        super.applyScreenStyle();
        navigation.setToolbar(settingsToolbar);

    }

    @Override
    public String getScreenName() {
        return "Settings";
    }

    /**
     * Opens exercise selection for this program by stream id, passing a templateId of -1. It is
     * reachable only through changeExerciseButton, whose listener is set only when program is
     * non-null.
     */
    protected void openChangeExercise() {

        Bundle bundle = new Bundle();
        bundle.putString("programServerId", program.getStreamId());
        bundle.putLong("templateId", -1L);
        navigation.replaceFragment(SelectExercisesFragment.class, true, bundle);
    }

    /**
     * Without a program there is nothing to finish on the server, so it goes straight to
     * EmptyProgramActivity. Otherwise a wait dialog stays up until ResetProgramCallback dismisses
     * it.
     */
    protected void closeProgram() {
        if (program == null) {
            navigation.startActivityIntent(new Intent(context, EmptyProgramActivity.class), false);

        } else {
            progressDialog = DialogHelper.getInstance().showTimedWaitDialog(context, 0L, null);
            new FirebaseProgramSync(context).finishProgram(program.getStreamId(), new ResetProgramCallback());
        }
    }


    /**
     * Only the positive button closes the program; cancelling leaves everything unchanged.
     */
    protected void confirmCloseProgram() {
        final com.afollestad.materialdialogs.MaterialDialog.ButtonCallback callback = new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                super.onPositive(dialog);
                closeProgram();
            }
        };

        new DialogBuilder(context)
                .newBuilder()
                .content(R.string.settings_program_close_dialog_message)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(callback)
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeProgramButton:
                confirmCloseProgram();
                break;
            case R.id.changeExerciseButton:
                openChangeExercise();
                break;

        }
    }


    // Resets the local program state once the program has been closed on the server
    class ResetProgramCallback implements BaseSync.SyncCallback {
        /**
         * The buy is finished and the program marked FAIL first. Settings are then reset and
         * saved, and only after that is the dialog closed, the timers stopped and the empty
         * program screen opened. Sex is copied from the stored user for the current token,
         * experience returns to 1, and the introductory hint flag goes back to false so
         * IntroWeekFragment shows the hint again.
         */
        @Override
        public void onSuccess() {

            by.soldalio.mobiletrainer.service.program.BuyService.getInstance().finishBuyByStreamId(program.getStreamId());
            new by.soldalio.mobiletrainer.service.program.ProgramService().setProgramStatus(Program.Status.FAIL);
            UserService userService = serviceProvider.getService(UserService.class);
            Settings.setIndex(-1);
            Settings.setFlag(false);
            User user = userService.readByToken(settings.getToken());
            settings.setSex(user.getSex());
            settings.setExperienceInGym(1);
            settings.setShowIntroductoryWeekHint(false);
            Settings.clearStartWeekCache();
            settings.setShareResult(false);
            settings.clearProgramCache();
            settings.saveSettings();

            progressDialog.dismiss();
            RelaxTimerService.stop(getActivity());
            TotalTimerService.reset(getActivity());

            navigation.startActivityIntent(new Intent(context, EmptyProgramActivity.class), false);
        }

        @Override
        public void onFailure() {
            // On failure no local state is changed, so the program stays open.
            progressDialog.dismiss();
            Toast.makeText(context, R.string.network_connect_error, Toast.LENGTH_SHORT).show();
        }
    }



}
