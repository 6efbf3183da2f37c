/*
 * Collects the user's weight, height, age, unit choice, sex and gym experience into the Settings
 * profile, then offers sign-in through AuthDialog. Unit, sex and experience changes are saved as
 * soon as they happen. Weight, height and age are stored only when the continue button passes
 * validateInputs and then saveProfile. That path then clears the input-data flag, saves, and shows
 * the dialog. Two links open the terms and privacy pages through ACTION_VIEW intents.
 */
package by.soldalio.mobiletrainer.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.soldalio.mobiletrainer.adapter.ItemSpinnerAdapter;
import by.soldalio.mobiletrainer.adapter.SexSpinnerAdapter;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dialog.AuthDialog;
import by.soldalio.mobiletrainer.model.Experience;
import by.soldalio.mobiletrainer.model.ProfileListener;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.HeightUnits;
import by.soldalio.mobiletrainer.program.UnderlineHelper;
import by.soldalio.mobiletrainer.program.UserDataHelper;
import by.soldalio.mobiletrainer.program.WeightUnits;
import by.soldalio.mobiletrainer.view.DialogBuilders.DialogBuilder;

import com.smartfit.personaltrainer.R;

import java.util.List;

public class InputUserDataFragment extends TutorialBaseFragment {

    private AppCompatSpinner genderSpinner;
    private AppCompatSpinner experienceSpinner;
    private FloatingActionButton okButton;
    /**
     * Instance from Settings.getInstance. It is loaded in setupViews and written by every
     * selection handler and by the continue path.
     */
    private Settings profile;
    private SexSpinnerAdapter sexAdapter;
    private RelativeLayout rootLayout;

    protected RadioButton kgRadioButton;
    protected RadioButton lbRadioButton;
    protected TextView weightUnitLabel;
    protected TextView heightUnitLabel;
    protected EditText weightEdit;
    protected EditText heightEdit;
    protected EditText ageEdit;
    protected TextView termsLink;
    protected TextView privacyLink;
    protected CheckBox agreeCheckBox;

    @Override
    public void setupToolbar(Toolbar toolbar) {
        // The toolbar is set to overlap mode, hidden, and its shadow turned off.
        super.setupToolbar(toolbar);
        navigation.setToolbarMode(Navigation.ToolbarMode.OVERLAP);
        this.toolbar.setVisibility(View.GONE);
        setToolbarShadowVisible(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_user_data;
    }

    @Override
    protected void bindViews(View rootView) {
        this.genderSpinner = (AppCompatSpinner) rootView.findViewById(R.id.genderSpinner);
        this.experienceSpinner = (AppCompatSpinner) rootView.findViewById(R.id.experienceSpinner);
        this.okButton = (FloatingActionButton) rootView.findViewById(R.id.okButton);
        this.rootLayout = (RelativeLayout) rootView.findViewById(R.id.inputDataRootRelativeLayout);
        kgRadioButton = (RadioButton)rootView.findViewById(R.id.unitKgRadioButton);
        lbRadioButton = (RadioButton)rootView.findViewById(R.id.unitLbRadioButton);
        weightUnitLabel = (TextView)rootView.findViewById(R.id.unitWeight);
        heightUnitLabel = (TextView)rootView.findViewById(R.id.unitHeight);
        weightEdit = (EditText)rootView.findViewById(R.id.weightText);
        heightEdit = (EditText)rootView.findViewById(R.id.heightText);
        ageEdit = (EditText)rootView.findViewById(R.id.ageText);
        termsLink = (TextView) rootView.findViewById(R.id.linkTermOfUse);
        privacyLink = (TextView) rootView.findViewById(R.id.linkPrivatePolicy);
        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.agreeCheckBox);
    }

    @Override
    public void setPage(ProfileListener profileListener) {
    }

    @Override
    public void setPageAlpha(float alpha) {

    }

    @Override
    protected void setupViews() {
        boolean customBackground = false;
        Bundle args = getArguments();
        // customBackground is optional: missing arguments or a missing key keep the layout's
        // default background.
        if (args != null) {
            customBackground = args.getBoolean("customBackground", false);
        }

        if (customBackground) {
            // The same color is applied to the root background and to the status bar.
            rootLayout.setBackgroundResource(R.color.tutorial_p5_bg);
            applyStatusBarColorRes(R.color.tutorial_p5_bg);
        }

        profile = Settings.getInstance();
        // loadSettings runs before any reads, so restoreUnitSelection sees the stored unit.
        profile.loadSettings();
        okButton.setOnClickListener(new ContinueClickListener());

        CompoundButton.OnCheckedChangeListener unitListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onUnitChanged(buttonView, isChecked);
            }
        };
        // The unit is restored before the listeners are attached, so restoring does not trigger
        // onUnitChanged and an extra save.
        restoreUnitSelection();
        kgRadioButton.setOnCheckedChangeListener(unitListener);
        lbRadioButton.setOnCheckedChangeListener(unitListener);

        setUpSpinners();

        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        termsLink.setText(UnderlineHelper.underlinedText(getContext(), R.string.input_user_data_terms_of_use));
        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL comes from a string resource and opens in whatever app handles
                // ACTION_VIEW, and the same applies to the privacy link below.
                Intent termsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getContext().getString(R.string.url_terms_of_use)));
                startActivity(termsIntent);
            }
        });
        privacyLink.setText(UnderlineHelper.underlinedText(getContext(), R.string.input_user_data_privacy_policy));
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getContext().getString(R.string.url_privacy_policy)));
                startActivity(privacyIntent);
            }
        });
    }

    private void onUnitChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other button fires this listener again with isChecked false, which this
        // check ignores. The tapped button's unit is therefore applied and saved only once.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.unitKgRadioButton:
                    // Kilograms pair with centimeters and pounds with inches, and both labels
                    // switch together.
                    profile.setUnitWeight(Settings.WeightUnit.KG);
                    lbRadioButton.setChecked(false);
                    weightUnitLabel.setText(R.string.settings_unit_weight_kg);
                    heightUnitLabel.setText(R.string.settings_unit_height_cm);
                    break;
                case R.id.unitLbRadioButton:
                    profile.setUnitWeight(Settings.WeightUnit.LB);
                    kgRadioButton.setChecked(false);
                    weightUnitLabel.setText(R.string.settings_unit_weight_lb);
                    heightUnitLabel.setText(R.string.settings_unit_height_inches);
                    break;
            }
            profile.saveSettings();
        }
    }

    private void onSexSelected(int position) {
        // The adapter item at the selected position is stored in the profile and saved at once.
        profile.setSex(sexAdapter.getItem(position));
        profile.saveSettings();
    }

    private void onExperienceSelected(int position) {
        // The list position itself is stored as the experience value, so the order of
        // getExperienceOptions defines the saved numbers.
        profile.setExperienceInGym(position);
        profile.saveSettings();
    }

    private void restoreUnitSelection() {
        // Checks only the button for the stored unit and sets both labels to match. The other
        // button is left as it is.
        switch (profile.getUnitWeight()) {
            case KG:
                kgRadioButton.setChecked(true);
                weightUnitLabel.setText(R.string.settings_unit_weight_kg);
                heightUnitLabel.setText(R.string.settings_unit_height_cm);
                break;
            case LB:
                lbRadioButton.setChecked(true);
                weightUnitLabel.setText(R.string.settings_unit_weight_lb);
                heightUnitLabel.setText(R.string.settings_unit_height_inches);
                break;
        }
    }

    protected void setUpSpinners() {
        List<Template.Sex> gendersList = UserDataHelper.getSexOptions();
        sexAdapter = new SexSpinnerAdapter(getActivity(), gendersList, -1);
        // The first option is stored before the adapter and listener are attached, so the profile
        // holds a sex even if the spinner is never touched.
        onSexSelected(0);
        genderSpinner.setAdapter(sexAdapter);
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onSexSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        List<Experience> experienceList = UserDataHelper.getExperienceOptions();
        ItemSpinnerAdapter experienceAdapter = new ItemSpinnerAdapter(getActivity(), experienceList, -1);
        // Same default for experience: position 0 is saved before any selection is made.
        onExperienceSelected(0);
        experienceSpinner.setAdapter(experienceAdapter);
        experienceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onExperienceSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    protected void showMessage(int messageId) {
        // Shows a one-button dialog that also closes on an outside tap.
        new DialogBuilder(getActivity())
                .newBuilder()
                .canceledOnTouchOutside(true)
                .content(messageId)
                .positiveText(R.string.dialog_button_ok)
                .show();
    }

    protected boolean validateInputs() {
        // Fields are checked in the order weight, height, age, then the agreement box. The first
        // failing field takes focus and shows the same message, and later checks are not reached.
        if (weightEdit.getText().toString().isEmpty()) {
            weightEdit.requestFocus();
            showMessage(R.string.input_user_data_few_data);
            return false;
        } else if (heightEdit.getText().toString().isEmpty()) {
            heightEdit.requestFocus();
            showMessage(R.string.input_user_data_few_data);
            return false;
        } else if (ageEdit.getText().toString().isEmpty()) {
            ageEdit.requestFocus();
            showMessage(R.string.input_user_data_few_data);
            return false;
        } else if (!agreeCheckBox.isChecked()){
            agreeCheckBox.requestFocus();
            showMessage(R.string.input_user_data_few_data);
            return false;
        }
        return true;
    }

    protected boolean saveProfile() {
        // Assumes validateInputs passed. Text that is non-empty but not a number shows a message
        // and returns false here.
        float weight;
        float height;
        int age;
        try {
            weight = Float.parseFloat(weightEdit.getText().toString());
            height = Float.parseFloat(heightEdit.getText().toString());
            age = Integer.parseInt(ageEdit.getText().toString());
        } catch (NumberFormatException e) {
            showMessage(R.string.input_user_data_few_data);
            return false;
        }

        // Age must be between 14 and 60 inclusive: 14 and 60 pass, while 13 and 61 fail.
        boolean isAgeValid = !(age < 14 || age > 60);
        // Both helper checks receive the profile with the parsed numbers, and both must report in
        // range. Any failure, including age, shows the no-program message and leaves the profile
        // unchanged.
        boolean isImperialValid = !UserDataHelper.isImperialOutOfRange(profile, weight, height);
        boolean isMetricValid = !UserDataHelper.isMetricOutOfRange(profile, weight, height);

        if (isAgeValid && isImperialValid && isMetricValid) {
            // The profile is changed only in memory here, and ContinueClickListener persists it
            // with saveSettings. Height and weight are stored as returned by
            // HeightUnits.toCentimeters and WeightUnits.toKilograms.
            profile.setAge(age);
            profile.setHeight((float) HeightUnits.toCentimeters(height));
            profile.setWeight((float) WeightUnits.toKilograms(weight));
        } else {
            showMessage(R.string.input_user_data_message_not_exist_program);
            return false;
        }

        return true;
    }

    class ContinueClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The && makes saveProfile run only after validateInputs passes, which the parsing in
            // saveProfile relies on.
            if (validateInputs() && saveProfile()) {
                // The input-data flag is cleared, and everything, including the new age, height
                // and weight, is saved before sign-in is offered.
                profile.setInputData(false);
                profile.saveSettings();

                AuthDialog dialog = new AuthDialog();
                Bundle args = new Bundle();
                // The dialog receives false under the cancel key and is shown through the child
                // fragment manager.
                args.putBoolean("cancel", false);
                dialog.setArguments(args);
                dialog.show(getChildFragmentManager(), "AuthDialog ");
            }
        }
    }

    @Override
    protected int getThemeRes() {
        // Theme resource that BaseFragment applies to this screen.
        return R.style.InputUserDataTheme;
    }
}
