package by.soldalio.mobiletrainer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Root view of fragment_input_count_dialog: picks a repetition count from 1 to 100.
 * getValue and setValue come from NumberPicker; setValue clamps to that range.
 */
public class NumberPickerDialogView extends NumberPicker {

    public NumberPickerDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(1);
        setMaxValue(100);
    }
}
