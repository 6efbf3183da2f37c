/*
 * Binds a ListItem to a row with an image, a title and a secondary text. The image is always set;
 * title and text are written only when the item has a text resource, and otherwise the text view
 * is hidden.
 */
package by.soldalio.mobiletrainer.training.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import by.soldalio.mobiletrainer.model.ListItem;

import com.smartfit.personaltrainer.R;

public class ImageTitleHolder extends BindableViewHolder<ListItem> {

    private ImageView imageView;
    private TextView titleView;
    private TextView textView;

    public ImageTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.itemImageView);
        titleView = (TextView) itemView.findViewById(R.id.itemTitleTextView);
        textView = (TextView) itemView.findViewById(R.id.itemTextView);
    }

    @Override
    protected void bindData(ListItem item) {
        imageView.setImageResource(item.getImageResId());

        // A text resource id of 0 or less means none. In that branch the title view is not
        // written, so it keeps its layout or recycled text.
        if (item.getTextResId() > 0) {
            textView.setVisibility(View.VISIBLE);
            titleView.setText(item.getTitle());
            textView.setText(item.getTextResId());
        } else {
            textView.setVisibility(View.GONE);
        }
    }

}
