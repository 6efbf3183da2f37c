/*
 * Binds one exercise approach (ApproachResult) to a circle button and lets the user tick
 * approaches in order. The initial bind picks static selected or unselected backgrounds and text
 * colors. The click handler checks settings and day status, enforces the ordering rule, flips the
 * selection, restyles the views, notifies ExerciseListener with the position and plays a 500 ms
 * background transition.
 */
package by.soldalio.mobiletrainer.training.view;

import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import by.soldalio.mobiletrainer.common.ExercisePaths;
import by.soldalio.mobiletrainer.dao.model.DayProgram;
import by.soldalio.mobiletrainer.model.ApproachResult;
import by.soldalio.mobiletrainer.model.Settings;

import com.smartfit.personaltrainer.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class SetItemBinder {
	public static void bindSetItem(final Object item, final View itemView, final int position,
        final DayProgram day, final ApproachAdapter.ExerciseListener listener) {
        final ApproachResult approach = (ApproachResult) item;
        final Button button = (Button) itemView.findViewById(R.id.circle);
        final LinearLayout addInfoLayout = (LinearLayout) itemView.findViewById(R.id.addInfo);;
        final TextView tvWeight = (TextView)itemView.findViewById(R.id.weight);
        final TextView tvRep = (TextView)itemView.findViewById(R.id.rep);
        final TextView tvX = (TextView)itemView.findViewById(R.id.x);

        button.setBackgroundResource(approach.isSelected() ? R.drawable.new_state : R.drawable.original_state );
        button.setTextColor(approach.isSelected() ? Color.WHITE : Color.parseColor("#222128"));
        tvWeight.setTextColor(approach.isSelected() ? Color.WHITE : Color.parseColor("#222128"));
        tvRep.setTextColor(approach.isSelected() ? Color.WHITE : Color.parseColor("#222128"));
        tvX.setTextColor(!approach.isSelected() ? Color.parseColor("#222128") : Color.WHITE);

        // The shared ExercisePaths format is changed in place, so every later use of it also
        // prints '.' as the decimal separator, for example 12.5 instead of 12,5.
        DecimalFormat weightFormat = ExercisePaths.weightFormat;
		DecimalFormatSymbols symbols = weightFormat.getDecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		weightFormat.setDecimalFormatSymbols(symbols);

        // WEIGHT shows weight and reps in the info block with an empty button, while
        // WITHOUT_WEIGHT puts the reps on the button. Any other type leaves the views as recycled.
        switch (approach.getType()) {
            case WEIGHT:
                addInfoLayout.setVisibility(View.VISIBLE);
                tvWeight.setText(weightFormat.format(approach.getWeight()));
                tvRep.setText(approach.getRepText());
                button.setText("");
                break;
            case WITHOUT_WEIGHT:
                button.setText(approach.getRepText());
                addInfoLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        
		button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings settings = Settings.getInstance();

                // Taps count only when the settings flag is off or this day's index equals the
                // stored index, and never on a COMPLETE day.
                if (settings.getFlag()==false||(day.getIndex() == settings.getIndex())){
                    if (day.getStatus()!= DayProgram.Status.COMPLETE){
                        // Selection runs in order: an approach can be selected only after its
                        // predecessor, and deselected only if its successor is not selected. With
                        // 1 selected, tapping 2 selects it and tapping 3 is ignored; tapping 1 is
                        // then ignored until 2 is cleared.
                        if ((approach.getPrevious()==null||approach.getPrevious().isSelected()) && (!approach.isSelected() || approach.getNext()==null ||  !approach.getNext().isSelected())){
                            approach.setSelected(!approach.isSelected());
                            // Click-time restyling uses the transition drawables so the
                            // startTransition below can animate the change.
                            button.setBackgroundResource(approach.isSelected() ? R.drawable.transition_color : R.drawable.reverse_transition_color);
                            button.setTextColor(approach.isSelected() ? Color.WHITE : Color.parseColor("#222128"));
                            tvWeight.setTextColor(approach.isSelected() ? Color.WHITE : Color.parseColor("#222128"));
                            tvRep.setTextColor(approach.isSelected() ? Color.WHITE : Color.parseColor("#222128"));
                            tvX.setTextColor(!approach.isSelected() ? Color.parseColor("#222128") : Color.WHITE);
                            listener.onApproachChanged(approach, position);
                            TransitionDrawable drawable = (TransitionDrawable) button.getBackground();
                            drawable.startTransition(500);
                        }
                    }
                }
            }
        });

    }
}
