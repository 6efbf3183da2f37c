/*
 * Click handler that lets the user edit an exercise program's weight or repetition count through
 * dialogs. onClick picks the dialog by the clicked view's id. Each accepted value is written to a
 * TextView and to the ExerciseProgram, and the program is saved through the ExerciseProgramService
 * fetched at construction. The weight dialog parses every edit in its input callback into the
 * weight field and enables the positive button only for entries in range, and that button commits
 * whatever weight holds. The count dialog reads its picker only when the positive button is
 * pressed.
 */
package by.soldalio.mobiletrainer.callback;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.ExerciseProgram;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.WeightRounder;
import by.soldalio.mobiletrainer.program.WeightUnits;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.ExerciseProgramService;
import by.soldalio.mobiletrainer.view.DialogBuilders;
import by.soldalio.mobiletrainer.view.NumberPickerDialogView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

public class InputDialogClickListener implements View.OnClickListener {

    ExerciseProgram program;
    private Context context;
    protected TextView weightView;
    protected TextView countView;
    /**
     * Upper bound for an accepted weight entry, compared against the typed value before rounding.
     */
    private int maxWeight;
    /**
     * Last weight parsed from the label or the dialog input; the positive callback writes whatever
     * this holds.
     */
    private double weight = 0;
    private int count = 0;
    protected ExerciseProgramService service;

    public InputDialogClickListener(Context context, TextView weightView, TextView countView, int maxWeight, ExerciseProgram program) {
        this.context = context;
        this.weightView = weightView;
        this.countView = countView;
        this.maxWeight = maxWeight;
        this.program = program;
        this.service = DbServiceManager.getInstance().getService(ExerciseProgramService.class);
    }

    private void showWeightDialog() {
        // Seeds weight from the current label text, so the label must hold a parseable number
        // before the dialog opens.
        weight = Double.parseDouble(weightView.getText().toString());
        String previousWeight = "";
        // A zero label leaves the input empty instead of pre-filling it; e.g. text "0.0" parses to
        // 0 and previousWeight stays "".
        if(weight > 0) {
            previousWeight = weightView.getText().toString();
        }

        MaterialDialog.InputCallback inputCallback = new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                // On text that does not parse, such as an empty field, the button is disabled and
                // weight keeps its previous value.
                try {
                    weight = Double.parseDouble(input.toString());
                } catch (Exception ex) {
                    Log.e(ex.getMessage(), ex.getMessage(), ex);
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                    return;
                }
                // The accepted range is 0.3 to maxWeight inclusive; e.g. with maxWeight 200,
                // entries of 0.2 and 200.5 disable OK while 0.3 and 200 enable it. Only in-range
                // values are rounded.
                if (weight > maxWeight || weight < 0.3) {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                } else {
                    weight = WeightRounder.round(weight, Settings.WeightUnit.KG);
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                }
            }
        };

        MaterialDialog.ButtonCallback buttonCallback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // Double.toString writes e.g. 42.5 as "42.5", which the next showWeightDialog call
                // can parse back.
                weightView.setText(Double.toString(weight));
                // The weight passed through WeightUnits.toKilograms becomes the program's limiting
                // maximum before the program is persisted.
                program.setLimitingMaximum(WeightUnits.toKilograms(weight));
                service.save(program);
            }
        };

        // Builds a cancelable dialog with a decimal number keyboard; alwaysCallInputCallback makes
        // onInput run on every edit, so the positive button follows validity while typing.
        new DialogBuilders
                .DialogBuilder(context).newBuilder().cancelable(true)
                .title(R.string.input_results_weight_dialog_text)
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).alwaysCallInputCallback()
                .callback(buttonCallback).input(context.getResources().getString(R.string.input_results_weight_dialog_hint), previousWeight, inputCallback)
                .build().show();
    }

    private void showCountDialog() {
        // The cast requires the root of the inflated layout to be a NumberPickerDialogView.
        final NumberPickerDialogView picker = (NumberPickerDialogView) View.inflate(context, R.layout.fragment_input_count_dialog, null);

        MaterialDialog.ButtonCallback buttonCallback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // The picker value is read only on confirm; dismissing the dialog leaves count,
                // the label and the program untouched.
                count = picker.getValue();
                countView.setText(Integer.toString(count));
                program.setRepetitionsCount(count);
                service.save(program);
            }
        };
        new DialogBuilders
                .DialogBuilder(context).newBuilder()
                .title(R.string.input_results_count_dialog_text)
                .customView(picker, true)
                .positiveText(R.string.dialog_button_ok).callback(buttonCallback)
                .show();

        // Pre-selects the label's current count after the dialog is shown; non-numeric or
        // non-positive text leaves the picker at its own default.
        int currentValue;
        try {
            currentValue = Integer.parseInt(countView.getText().toString());
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
            currentValue = 0;
        }
        if (currentValue > 0) {
            picker.setValue(currentValue);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.weightButtonView:
                showWeightDialog();
                break;

            case R.id.countButtonView:
                showCountDialog();
                break;
        }
    }
}
