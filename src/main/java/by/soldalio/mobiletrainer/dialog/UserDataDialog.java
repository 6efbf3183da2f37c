/*
 * Full-screen dialog for editing the user's weight, height, age, sex and gym experience.
 * onCreateDialog builds the window and views in initViews, then populateFields loads the user by
 * the saved token, fills the fields in the units chosen in Settings and wires the buttons. OK
 * checks that no field is empty, then saveUserData parses the text, checks the ranges and writes
 * metric values into Settings. confirmListener runs only after a successful save, or on cancel
 * when the cancel button is shown. Its arguments bundle must be set before the dialog is created,
 * since initViews reads it.
 */
package by.soldalio.mobiletrainer.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatSpinner;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import by.soldalio.mobiletrainer.adapter.ItemSpinnerAdapter;
import by.soldalio.mobiletrainer.adapter.SexSpinnerAdapter;
import by.soldalio.mobiletrainer.common.ExercisePaths;
import by.soldalio.mobiletrainer.dao.model.Template;
import by.soldalio.mobiletrainer.dao.model.User;
import by.soldalio.mobiletrainer.model.Experience;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.HeightUnits;
import by.soldalio.mobiletrainer.program.UserDataHelper;
import by.soldalio.mobiletrainer.program.WeightUnits;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.UserService;
import by.soldalio.mobiletrainer.view.DialogBuilders;

import com.smartfit.personaltrainer.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class UserDataDialog extends DialogFragment {

    /**
     * View objects
     */
    protected TextView weightUnitLabel, heightUnitLabel;
    protected EditText
            weightText, // Body weight
            heightText, // Body height
            ageText; // Age
    private FloatingActionButton okButton;
    private ImageButton cancelButton;
    private AppCompatSpinner genderSpinner, experienceSpinner;
    private SexSpinnerAdapter sexAdapter;
    private Settings settings;
    /**
     * Internal
     */
    private Dialog dialog;

    /**
     * Request parameters
     */
    //can user cancel dialog or no
    private boolean showCancel;

    /**
     * User object
     */
    private User user;

    /**
     * Callback to be invoked when the dialog is closed by the OK or cancel button
     */
    protected View.OnClickListener confirmListener;

    /**
     * Initialize view objects.
     */
    protected void initViews() {
        // View objects
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        // The "cancel" argument decides whether a cancel button is offered; a missing key means no
        // cancel button.
        showCancel = getArguments().getBoolean("cancel", false);
        dialog.setCanceledOnTouchOutside(true);
        // The title feature is requested before setContentView, because window features must be
        // requested before content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_input_user_data, null);
        dialog.getWindow().setContentView(dialogView);

        weightUnitLabel = (TextView) dialogView.findViewById(R.id.unitWeight);
        heightUnitLabel = (TextView) dialogView.findViewById(R.id.unitHeight);
        weightText = (EditText) dialogView.findViewById(R.id.weightText);
        heightText = (EditText) dialogView.findViewById(R.id.heightText);
        ageText = (EditText) dialogView.findViewById(R.id.ageText);
        okButton = (FloatingActionButton) dialogView.findViewById(R.id.okButton);
        cancelButton = (ImageButton) dialogView.findViewById(R.id.cancelButton);

        genderSpinner = (AppCompatSpinner) dialogView.findViewById(R.id.genderSpinner);
        experienceSpinner = (AppCompatSpinner) dialogView.findViewById(R.id.experienceSpinner);

        // Make dialog full-screen
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;

        // Settings are fetched here so populateFields can read the token and the chosen units.
        settings = Settings.getInstance();
    }

    /**
     * Populate fields with initial values.
     */
    private void populateFields() {
        UserService userService = DbServiceManager.getInstance().getService(UserService.class);
        // The stored profile, read by the session token, supplies every initial value and the
        // spinner selections.
        user = userService.readByToken(settings.getToken());

        // Formatter
        DecimalFormat fmt = ExercisePaths.weightFormat;
        // getDecimalFormatSymbols returns a copy, so the changed symbols must be set back. Forcing
        // '.' as separator lets Float.parseFloat read the text again in saveUserData under any
        // locale. The formatter is a shared static, so the change also applies wherever else it is
        // used.
        DecimalFormatSymbols sym = fmt.getDecimalFormatSymbols();
        sym.setDecimalSeparator('.');
        fmt.setDecimalFormatSymbols(sym);

        // Fill fields
        weightText.setText(fmt.format(convertWeight(user.getWeight())));
        heightText.setText(fmt.format(convertHeight(user.getHeight())));
        ageText.setText(Integer.toString(user.getAge()));

        // Labels are set from the same unit setting that drove the conversions above, so the
        // numbers and the units agree.
        updateUnitLabels();
        setupSpinners();

        // Without showCancel the button keeps its layout visibility and gets no listener.
        if (showCancel) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // confirmListener also runs on cancel, with the cancel button as the view. A
                    // dialog the system rebuilt after a rotation has none.
                    if (confirmListener != null) confirmListener.onClick(v);
                    UserDataDialog.this.dismiss();
                }
            });
        }

        // OK
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && chain stops at the first empty field, so only that field takes focus and
                // a single message is shown; nothing is saved until all three hold text.
                if (!isFieldEmpty(weightText) && !isFieldEmpty(heightText) && !isFieldEmpty(ageText)) {
                    // The listener runs and the dialog closes only when the save passes parsing
                    // and range checks; otherwise the user keeps editing.
                    if (saveUserData()) {
                        if (confirmListener != null) confirmListener.onClick(v);
                        UserDataDialog.this.dismiss();
                    }
                }
            }

            protected boolean isFieldEmpty(TextView input) {
                boolean result = false;
                if (input.getText().toString().isEmpty()) {
                    input.requestFocus();
                    showMessage(R.string.input_user_data_few_data);
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * Show simple message dialog.
     *
     * @param messageId message string id
     */
    protected void showMessage(int messageId) {
        DialogBuilders.DialogBuilder dialogBuilder = new DialogBuilders.DialogBuilder(getActivity());
        dialogBuilder
                .newBuilder()
                .autoDismiss(true)
                .content(messageId)
                .positiveText(R.string.dialog_button_ok)
                .show();
    }

    /**
     * Update weight and height unit labels
     */
    private void updateUnitLabels() {
        // One setting picks both units: KG pairs with centimetres and LB with inches. Any other
        // value leaves the labels as the layout defines them.
        switch (settings.getUnitWeight()) {
            case KG:
                weightUnitLabel.setText(R.string.settings_unit_weight_kg);
                heightUnitLabel.setText(R.string.settings_unit_height_cm);
                break;
            case LB:
                weightUnitLabel.setText(R.string.settings_unit_weight_lb);
                heightUnitLabel.setText(R.string.settings_unit_height_inches);
                break;
        }
    }

    /**
     * Convert weight from absolute (kilograms) to end-user units (see {@link User}
     *
     * @param kilograms absolute weight, given in kilograms
     * @return weight in end-user units
     */
    protected double convertWeight(double kilograms) {
        return WeightUnits.fromKilograms(kilograms);
    }

    /**
     * Convert height from absolute (centimeters) to end-user units (see {@link User}
     *
     * @param cm absolute height, given in centimeters
     * @return height in end-user units
     */
    protected double convertHeight(double cm) {
        return HeightUnits.fromCentimeters(cm);
    }

    /**
     * Save user entered values in user profile.
     */
    protected boolean saveUserData() {

        boolean result = true;
        // Entered values are in the displayed units and are converted back to metric only on save.
        // Text that is non-empty but not a number shows a message and returns false.
        float weight;
        float height;
        int age;
        try {
            weight = Float.parseFloat(weightText.getText().toString());
            height = Float.parseFloat(heightText.getText().toString());
            age = Integer.parseInt(ageText.getText().toString());
        } catch (NumberFormatException e) {
            showMessage(R.string.input_user_data_few_data);
            return false;
        }
        Settings settings = Settings.getInstance();

        // Ages 14 through 60 inclusive are accepted; for example 13 or 61 shows the no-program
        // message.
        boolean isAgeOutOfRange = age < 14 || age > 60;
        boolean isUserOutOfRangeInImperial = UserDataHelper.isImperialOutOfRange(settings, weight, height);
        // Both helpers receive settings and the raw entered numbers; any one failing check rejects
        // the whole save.
        boolean isUserOutOfRangeInMetric = UserDataHelper.isMetricOutOfRange(settings, weight, height);

        if (isAgeOutOfRange || isUserOutOfRangeInImperial || isUserOutOfRangeInMetric) {
            showMessage(R.string.input_user_data_message_not_exist_program);
            result = false;
        } else {
            // Sex comes from the adapter item at the selected position, while experience is stored
            // as the position index itself, matching how setupSpinners restores it.
            settings.setSex(sexAdapter.getItem(genderSpinner.getSelectedItemPosition()));
            settings.setExperienceInGym(experienceSpinner.getSelectedItemPosition());
            settings.setAge(age);
            // Numbers entered in the displayed units are converted back to centimetres and
            // kilograms, the units convertHeight and convertWeight start from.
            settings.setHeight((float) HeightUnits.toCentimeters(height));
            settings.setWeight((float) WeightUnits.toKilograms(weight));
            settings.saveSettings();

        }
        return result;
    }

    protected void setupSpinners() {
        List<Template.Sex> sexOptions = UserDataHelper.getSexOptions();
        sexAdapter = new SexSpinnerAdapter(getActivity(), sexOptions, Color.BLACK);
        genderSpinner.setAdapter(sexAdapter);
        // Position 0 is chosen when the stored sex string equals MALE, otherwise 1, so this index
        // must match the order of the list from getSexOptions.
        genderSpinner.setSelection(user.getSexStr().equals(Template.Sex.MALE.toString()) ? 0 : 1);

        List<Experience> experienceOptions = UserDataHelper.getExperienceOptions();
        ItemSpinnerAdapter experienceAdapter = new ItemSpinnerAdapter(getActivity(), experienceOptions, Color.BLACK);
        experienceSpinner.setAdapter(experienceAdapter);
        // The stored experience value is used directly as a spinner position, the inverse of
        // saveUserData storing the selected position.
        experienceSpinner.setSelection(user.getExperience());
    }


    /**
     * initViews must run first because populateFields uses the views and the settings it sets up.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Initialize view objects
        initViews();
        // Populate fields
        populateFields();
        // Show dialog
        return dialog;
    }

    /**
     * Must be set before the user presses OK or cancel to be notified.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }


}
