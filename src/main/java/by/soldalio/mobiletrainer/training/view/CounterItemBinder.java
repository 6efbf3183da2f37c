/*
 * Binds a numbered approach circle: the button shows the Integer counter in white, the extra-info
 * block is hidden, and a tap forwards the zero-based index to the item listener.
 */
package by.soldalio.mobiletrainer.training.view;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;

import com.smartfit.personaltrainer.R;

public class CounterItemBinder {
	/**
	 * number must be an Integer counter starting at 1. The click reports approach-1, so the button
	 * showing "3" reports position 2.
	 */
	public static void bindCounterItem(final View itemView, final BaseRecyclerAdapter.OnItemClickListener itemClickListener, Object number) {
    	// A number that is not an Integer fails this cast with ClassCastException, and a null
    	// fails later at toString.
    	final Integer approach = (Integer) number;
    	
    	Button button = (Button)itemView.findViewById(R.id.circle);
    	LinearLayout addInfoLayout = (LinearLayout) itemView.findViewById(R.id.addInfo);
    	
        button.setBackgroundResource(R.drawable.new_state);
        button.setText(approach.toString());
        addInfoLayout.setVisibility(View.GONE);
    
        // This call replaces the new_state background set above, so the button ends with
        // reverse_transition_color.
        button.setBackgroundResource(R.drawable.reverse_transition_color);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               itemClickListener.onItemClick(approach-1);
            }
        });
    }
}
