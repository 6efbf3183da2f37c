package by.soldalio.mobiletrainer.ui.view;

import android.view.View;
import android.widget.ImageView;

import by.soldalio.mobiletrainer.model.BuyProgram;
import by.soldalio.mobiletrainer.program.ImageLoader;

import com.smartfit.personaltrainer.R;

/**
 * One page of the purchase screen's image pager. The program's name holds the image URL.
 */
public class BuyProgramHolder {

    private ImageView imageView;

    public BuyProgramHolder(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.image);
    }

    public void bind(BuyProgram item) {
        ImageLoader.getInstance().displayImage(imageView, item.getName());
    }
}
