/*
 * Hint dialog for the start-week step that cuts a rectangular hole over an anchor view and
 * explains it with a fixed text. newInstance hands the anchor and listener to configure. loadData
 * positions the text, adjusts the anchor's y on Lollipop and later, draws the hole and wires OK.
 * OK closes the dialog, tells the listener and frees the bitmaps.
 */
package by.soldalio.mobiletrainer.dialog;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import by.soldalio.mobiletrainer.program.ImageLoader;

import com.smartfit.personaltrainer.R;

public class StartWeekHintDialog extends BaseHintDialog {

    private ImageView backgroundImageView;

    public static StartWeekHintDialog newInstance(int[] coords, int width, int height, HintDismissListener dismissListener) {
        StartWeekHintDialog hintDialog = new StartWeekHintDialog();
        hintDialog.configure(coords, width, height, dismissListener);
        return hintDialog;
    }

    @Override
    protected void initViews(View parent) {
        super.initViews(parent);
        backgroundImageView = (ImageView) parent.findViewById(R.id.bgImageView);
    }

    @Override
    protected void loadData() {
        // Rebuilt by the system, as in BaseHintDialog: nothing to highlight.
        if (anchorCoords == null) {
            dismiss();
            return;
        }

        int hintOffsetPx = 100;
        positionHint(hintOffsetPx);
        hintText.setText(R.string.start_week_3_hint_text);

        // On Lollipop and later, the status bar height, when found, corrects the anchor's y; when
        // it is not found, a screenshot of the window becomes the backdrop instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenHeight = dm.heightPixels ;
                // Rescale the anchor from the area below the status bar to the full screen height.
                anchorCoords[1] = anchorCoords[1] * screenHeight / (screenHeight - statusBarHeight) ;
                // Then the status bar height is taken off: y 800 on a 1920 screen with a 60 bar
                // gives 800 * 1920 / 1860 = 825 by integer division, and then 765.
                anchorCoords[1] -= statusBarHeight;
            } else {
                backgroundImageView.setImageBitmap(captureScreen());
            }
        }
        // createRectHole draws on the cached overlay, so bitmap is the same object as
        // backgroundBitmap.
        final Bitmap bitmap = createRectHole(anchorCoords, anchorWidth, anchorHeight);
        backgroundImage.setImageBitmap(bitmap);

        okRipple.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                dismissListener.onHintDismissed();

                ImageLoader.getInstance().clearImage(backgroundImageView);
                if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                    backgroundBitmap.recycle();
                    backgroundBitmap = null;
                }
                // When bitmap is the cached overlay it was already recycled above, and the
                // isRecycled check stops it being recycled twice.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        });
    }

    /**
     * Stores the caller's array itself, not a copy, so the y adjustment in loadData writes into
     * the array that was passed in.
     */
    @Override
    public void configure(int[] anchorCoords, int anchorWidth, int anchorHeight,
                          HintDismissListener dismissListener) {
        this.anchorCoords = anchorCoords;
        this.anchorWidth = anchorWidth;
        this.anchorHeight = anchorHeight;
        this.dismissListener = dismissListener;
    }
}
