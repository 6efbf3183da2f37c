/*
 * Binds a Priority to a row with its name, a round avatar loaded through ImageLoader, and one
 * small text label per day count. A null item only clears the avatar image, so the name and day
 * labels keep what the row showed before.
 */
package by.soldalio.mobiletrainer.training.view;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.Priority;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.smartfit.personaltrainer.R;

/**
* Holder for Priority
*/
public class PriorityHolder extends BaseRecyclerAdapter.BaseViewHolder  {

    private Priority priority;
    private TextView nameView;
    private CircularImageView avatarView;
    private LinearLayout daysLayout;

    public PriorityHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void findViews(View itemView) {
        nameView = (TextView) itemView.findViewById(R.id.nameTextView);
        avatarView = (CircularImageView) itemView.findViewById(R.id.imgAvatar);
        daysLayout = (LinearLayout) itemView.findViewById(R.id.countDaysLayout);
    }

    @Override
    public void bindItem(Object item) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (item == null){
            imageLoader.clearImage(avatarView);
        } else {
            priority = (Priority) item;
            nameView.setText(priority.getName().toString());
            imageLoader.displayImageSized(avatarView, priority.getIconUrl(), 200, 200);
            // Recycled rows still hold the previous priority's labels, so they are cleared before
            // new ones are added; without this they would pile up.
            daysLayout.removeAllViews();
            // Each entry becomes one 13sp label formatted with set_priority_days; days of [3, 5]
            // give two labels.
            for (Integer days: priority.getDays()) {
                TextView daysView = new TextView(context);
                daysView.setText(itemView.getResources().getString(R.string.set_priority_days, days));
                daysView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                daysLayout.addView(daysView);
            }
        }
    }

}
