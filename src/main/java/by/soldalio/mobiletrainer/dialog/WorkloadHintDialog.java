/*
 * Hint overlay for the workload screen that cuts padded rectangular holes, rather than the base
 * circle, around the highlighted area. The factory calls configure, then the base lifecycle calls
 * initViews and this loadData, which adjusts the anchor coordinates, draws the holes and wires the
 * close button. The coordinate array passed to the factory is changed in place, because configure
 * keeps the caller's reference. This loadData does not call positionHint, so the hint layout keeps
 * its layout-defined place.
 */
package by.soldalio.mobiletrainer.dialog;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import by.soldalio.mobiletrainer.program.ImageLoader;

import com.smartfit.personaltrainer.R;

public class WorkloadHintDialog extends BaseHintDialog {


    protected View.OnClickListener closeClickListener;
    private ImageView workloadImage;

    /**
     * A simple factory method creates new instance of the hint dialog.
     *
     * @param anchorCoords view you'd like to 'highlight'
     * @param anchorWidth  the anchor width
     * @param anchorHeight the anchor height
     * @return a new {@link by.soldalio.mobiletrainer.dialog.WorkloadHintDialog} instance.
     */
    public static WorkloadHintDialog createWorkloadHint(int[] anchorCoords, int anchorWidth, int anchorHeight, HintDismissListener listener) {
        WorkloadHintDialog hintDialog = new WorkloadHintDialog();
        hintDialog.configure(anchorCoords, anchorWidth, anchorHeight, listener);
        return hintDialog;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_workload_hint;
    }

    public void setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        workloadImage = (ImageView) rootView.findViewById(R.id.bgImageView);
    }

    @Override
    protected void loadData() {
        // Rebuilt by the system, as in BaseHintDialog: nothing to highlight.
        if (anchorCoords == null) {
            dismiss();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the status bar height is read from the platform dimension
            // resource when one exists.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                DisplayMetrics dm = new DisplayMetrics();
                this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // shift the y coordinates to account for the status bar
                for (int i = 1; i < anchorCoords.length; i += 2) {
                    // Odd indices are treated as y values, rescaled to the full height and shifted
                    // up by the status bar. Example: heightPixels 1920, status bar 72, y 960 gives
                    // 960*1920/1848 = 997 in integer math, minus 72 = 925.
                    anchorCoords[i] = anchorCoords[i] * dm.heightPixels / (dm.heightPixels - statusBarHeight) - statusBarHeight;
                }
            } else {
                // With no status bar dimension, a screen capture is shown in the extra image view
                // instead.
                workloadImage.setImageBitmap(captureScreen());
            }
        }
        // Every coordinate moves 10 px back and each size grows by 20, padding 10 px on each side:
        // an anchor at (100, 200) of 50x40 becomes a hole at (90, 190) of 70x60.
        for (int i = 0; i < anchorCoords.length; i++) {
            anchorCoords[i] -= 10;
        }
        backgroundImage.setImageBitmap(createRectHoles(anchorCoords, anchorWidth + 20, anchorHeight + 20));

        // The default listener only dismisses; the HintDismissListener from configure is not
        // called on this path.
        if (closeClickListener == null) {
            closeClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
        }
        okRipple.setOnClickListener(closeClickListener);
    }

    @Override
    public void onDestroy() {
        if (workloadImage != null) {
            ImageLoader.getInstance().clearImage(workloadImage);
            workloadImage.setVisibility(View.GONE);
            // Cleared to null so the base onDestroy finds nothing left to recycle.
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }
        }

        super.onDestroy();
    }
}
