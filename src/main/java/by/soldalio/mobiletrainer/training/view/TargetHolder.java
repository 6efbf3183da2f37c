/*
 * Binds a Target to a row showing its name and an icon loaded through ImageLoader at a requested
 * 1000 by 1000 size. The cast item is also kept in the target field.
 */
package by.soldalio.mobiletrainer.training.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import by.soldalio.mobiletrainer.dao.model.Target;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;

import com.smartfit.personaltrainer.R;

/**
* Holder for Target
*/
public class TargetHolder extends BaseRecyclerAdapter.BaseViewHolder {

    private Target target;
    private TextView nameView;
    private ImageView iconView;

    public TargetHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void findViews(View itemView) {
        nameView = (TextView) itemView.findViewById(R.id.nameTextView);
        iconView = (ImageView) itemView.findViewById(R.id.iconImageView);
    }

    @Override
    public void bindItem(Object item) {
        // An item that is not a Target fails this cast; the holder expects only Target entries.
        target = (Target) item;
        nameView.setText(target.getName().toString());
        ImageLoader.getInstance().displayImageSized(iconView, target.getIconUrl(), 1000, 1000);  
    }

}
