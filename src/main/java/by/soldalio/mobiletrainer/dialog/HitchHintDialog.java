/*
 * Hint dialog that dims the whole screen without any hole and shows one text resource with an OK
 * control. newInstance stores the text, initViews finds the views, and loadData, which the base
 * class runs once the activity exists, fills them and wires OK.
 */
package by.soldalio.mobiletrainer.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.soldalio.mobiletrainer.program.ImageLoader;

import com.smartfit.personaltrainer.R;

public class HitchHintDialog extends BaseHintDialog {

    /**
     * When set before loadData, this replaces the default OK action, and the bitmap release done
     * by the default action is then skipped.
     */
    protected View.OnClickListener okClickListener;
    protected int hintTextRes;

    public static HitchHintDialog newInstance(int textRes) {
        HitchHintDialog hintDialog = new HitchHintDialog();
        hintDialog.setHintTextRes(textRes);
        return hintDialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_hitch_hint;
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    @Override
    protected void initViews(View parent) {
        backgroundImage = (ImageView) parent.findViewById(R.id.backgroundImageView);
        okRipple = (RelativeLayout) parent.findViewById(R.id.okRippleView);
        hintText = (TextView) parent.findViewById(R.id.hintTextView);
    }

    @Override
    protected void loadData() {
        backgroundImage.setImageBitmap(createEmptyOverlay());

        // Zero means no text was given, as in an instance not made through newInstance, so the
        // dialog closes at once.
        if(hintTextRes == 0) {
            dismiss();
        } else {
            hintText.setText(hintTextRes);

            if(okClickListener == null) {
                okClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // After dismissing, this frees the cached overlay bitmap and clears it, so
                        // a later getOverlayBitmap would build a new one.
                        ImageLoader.getInstance().clearImage(backgroundImage);
                        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                            backgroundBitmap.recycle();
                            backgroundBitmap = null;
                        }
                    }
                };
            }
            okRipple.setOnClickListener(okClickListener);
        }
    }

    public void setHintTextRes(int hintTextRes) {
        this.hintTextRes = hintTextRes;
    }
}
