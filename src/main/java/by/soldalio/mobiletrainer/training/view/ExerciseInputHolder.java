/*
 * Row holder for entering the weight and repetition count achieved in one exercise. Tapping the
 * weight or count button opens a dialog. Confirming it writes the value to the row's text view and
 * to the attached ExerciseResult, then calls the optional Refreshable. bindData fills in the name,
 * icon and unit label and resets the weight ceiling the dialog enforces. setInputStore must be
 * called after the item is bound, because it copies the item's server id into the store.
 */
package by.soldalio.mobiletrainer.training.view;

import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import by.soldalio.mobiletrainer.callback.Refreshable;
import by.soldalio.mobiletrainer.dao.model.Exercise;
import by.soldalio.mobiletrainer.model.ExerciseResult;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.program.WeightRounder;
import by.soldalio.mobiletrainer.program.WeightUnits;
import by.soldalio.mobiletrainer.view.DialogBuilders.DialogBuilder;
import by.soldalio.mobiletrainer.view.NumberPickerDialogView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.smartfit.personaltrainer.R;

import java.util.Locale;

public class ExerciseInputHolder extends BindableViewHolder<Exercise> implements View.OnClickListener {
    protected TextView weightText;
    protected TextView countText;
    protected TextView unitWeightText;
    private ImageView iconView;
    private TextView nameText;
    /**
     * Result being edited. refreshValues does nothing while it is null, so values only appear once
     * setInputStore has run.
     */
    private ExerciseResult inputStore;
    private Refreshable changeListener;
    /**
     * 300 kg or 700 lb, set by initUnits and again by bindData, which raises it for leg press.
     */
    private int maxWeight = 300;
    /**
     * Last valid weight from the dialog, already rounded. The positive button displays this value,
     * not the raw text typed.
     */
    private Double weight = 0.d;
    protected String legPressId = "legpress";

    public ExerciseInputHolder(View itemView) {
        super(itemView);
        initUnits();
    }

    private void initUnits() {
        int unitNameResourceId = R.string.settings_unit_weight_kg;
        Settings settings = Settings.getInstance();
        settings.loadSettings();
        // Any unit other than KG or LB keeps the kilogram label and the 300 ceiling.
        switch (settings.getUnitWeight()){
            case KG:
                maxWeight = 300;
                break;
            case LB:
                unitNameResourceId = R.string.settings_unit_weight_lb;
                maxWeight = 700;
                break;
        }
        unitWeightText.setText(unitNameResourceId);
    }

    private void notifyListener() {
        if(changeListener != null) {
            changeListener.refresh();
        }
    }

    private void showWeightDialog() {
        // Seeds the dialog from the shown text, which refreshValues writes with a '.' separator. A
        // zero weight gives an empty field so the hint shows instead.
        weight = Double.parseDouble(weightText.getText().toString());
        final String defaultValue = weight > 0 ? weightText.getText().toString() : "";
        MaterialDialog.InputCallback callback = new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                try {
                    weight = Double.parseDouble(input.toString());
                } catch (Exception e) {
                    Log.e(e.getMessage(),e.getMessage(),e);
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                    return;
                }
                if (weight > maxWeight ||
                        weight < 0.3) {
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
                // The store is filled by parsing the text just written, so the view and the store
                // hold the same number.
                weightText.setText(Double.toString(weight));
                inputStore.setWeight(Double.parseDouble(weightText.getText().toString()));
                notifyListener();
            }
        };

        new DialogBuilder(getContext()).newBuilder()
                .cancelable(true)
                .title(R.string.input_results_weight_dialog_text)
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .alwaysCallInputCallback()
                .callback(buttonCallback)
                .input(getContext().getResources().getString(R.string.input_results_weight_dialog_hint), defaultValue, callback)
                .build()
                .show();
    }

    private void showCountDialog() {
        // The layout's root view is the NumberPickerDialogView itself, hence the direct cast.
        View view = View.inflate(getContext(), R.layout.fragment_input_count_dialog, null);
        final NumberPickerDialogView picker = (NumberPickerDialogView) view;
        MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                countText.setText(Integer.toString(picker.getValue()));
                inputStore.setCount(picker.getValue());
                notifyListener();
            }
        };
        new DialogBuilder(getContext()).newBuilder()
                .title(R.string.input_results_count_dialog_text)
                .customView(view, true)
                .positiveText(R.string.dialog_button_ok)
                .callback(callback)
                .show();
        // The picker is preset after the dialog is shown. Unparsable text is logged and treated as
        // 0, and zero or negative counts leave the picker's default value.
        int value;
        try {
            value = Integer.parseInt(countText.getText().toString());
        } catch (Exception e) {
            Log.e(e.getMessage(),e.getMessage(),e);
            value = 0;
        }
        if(value > 0) {
            picker.setValue(value);
        }
    }

    @Override
    protected void bindViews(View itemView) {
        iconView = (ImageView) itemView.findViewById(R.id.iconImageView);
        nameText = (TextView) itemView.findViewById(R.id.nameTextView);
        weightText = (TextView) itemView.findViewById(R.id.weightTextView);
        countText = (TextView) itemView.findViewById(R.id.countTextView);
        unitWeightText = (TextView) itemView.findViewById(R.id.unitWeightTextView);
        // Both buttons share this holder's onClick, which tells them apart by view id.
        itemView.findViewById(R.id.weightButtonView).setOnClickListener(this);
        itemView.findViewById(R.id.countButtonView).setOnClickListener(this);
    }

    @Override
    protected void bindData(Exercise exercise) {
        nameText.setText(exercise.getName().toString());
        // Replaces the label set by initUnits with the current unit's label on every bind.
        unitWeightText.setText(WeightUnits.getUnitLabel(getContext()));
        refreshValues();
        ImageLoader.getInstance().displayImage(iconView, exercise.getIconUrl());
        // Leg press allows a higher maximum weight
        boolean kg = Settings.getInstance().getUnitWeight() == Settings.WeightUnit.KG;
        // Recomputed on each bind so a holder reused after a leg press row does not keep the
        // raised ceiling.
        maxWeight = kg ? 300 : 700;
        if (exercise.getServerId().equals(legPressId)){
            // Keys on the unit setting: KG gives 1000, anything else gives 2205
            // lb.
            maxWeight = kg ? 1000 : 2205;
        }
    }

    public void setChangeListener(Refreshable changeListener) {
        this.changeListener = changeListener;
    }

    public void setInputStore(ExerciseResult inputStore) {
        this.inputStore = inputStore;
        // Needs item to be bound already, since it stamps the exercise's server id onto the store.
        this.inputStore.setExerciseServerId(item.getServerId());
        refreshValues();
    }

    protected void refreshValues() {
        if(inputStore != null) {
            // Locale.US keeps '.' as the separator so showWeightDialog can parse it back. For
            // example, 80 shows as "80.0".
            weightText.setText(String.format(Locale.US, "%.1f", inputStore.getWeight()));
            countText.setText(Integer.toString(inputStore.getCount()));
        }
    }

    @Override
    public void onClick(View v) {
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
