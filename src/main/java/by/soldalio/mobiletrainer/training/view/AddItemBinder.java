/*
 * Turns a recycled approach-row view into the trailing "add" control. It shows a "+" circle button
 * on the transition background, hides the extra-info block, and reports position -1 to the item
 * listener when tapped.
 */
package by.soldalio.mobiletrainer.training.view;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;

import com.smartfit.personaltrainer.R;

public class AddItemBinder {
	public static void bindAddItem(final View itemView,final BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
    	Button button = (Button)itemView.findViewById(R.id.circle);
    	LinearLayout addInfoLayout = (LinearLayout) itemView.findViewById(R.id.addInfo);
    	button.setText("+");
    	
    	button.setBackgroundResource(R.drawable.transition_color);
        button.setTextColor(Color.parseColor("#222128"));
    	button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // -1 keeps this click apart from CounterItemBinder rows, which report approach-1
               // and so start at 0.
               itemClickListener.onItemClick(-1);
            }
        });
        addInfoLayout.setVisibility(View.GONE);
    }
}
