package by.soldalio.mobiletrainer.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.soldalio.mobiletrainer.program.ImageLoader;

import com.smartfit.personaltrainer.R;

/**
 * Overlay that darkens the screen except for a circular hole over the anchor, and shows hint text
 * above or below it.
 */
public class BaseHintDialog extends OverlayDialogFragment {


    /**
     * Index 1 is read as the anchor's y position in pixels.
     */
    protected int[] anchorCoords;
    protected int anchorWidth;
    protected int anchorHeight;
    protected ImageView backgroundImage;
    protected RelativeLayout okRipple;
    protected TextView hintText;
    protected HintDismissListener dismissListener;

    protected RelativeLayout hintLayout;


    /**
     * A simple factory method creates new instance of the hint dialog.
     *
     * @param anchorCoords view you'd like to 'highlight'
     * @param anchorWidth  the anchor width
     * @param anchorHeight the anchor height
     * @return a new {@link by.soldalio.mobiletrainer.dialog.BaseHintDialog} instance.
     */
    public static BaseHintDialog newInstance(int[] anchorCoords, int anchorWidth, int anchorHeight, HintDismissListener listener) {
        BaseHintDialog hintDialog = new BaseHintDialog();
        hintDialog.configure(anchorCoords, anchorWidth, anchorHeight, listener);
        return hintDialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_manual_exersises_hint;
    }


    @Override
    protected void initViews(View rootView) {
        // Setup views

        backgroundImage = (ImageView) rootView.findViewById(R.id.backgroundImageView);
        hintText = (TextView) rootView.findViewById(R.id.hintTextView);
        okRipple = (RelativeLayout) rootView.findViewById(R.id.okRippleView);
        hintLayout = (RelativeLayout) rootView.findViewById(R.id.hintLayout);

    }


    @Override
    protected void loadData() {
        // Rebuilt by the system after a rotation or a restore, configure never ran: there is
        // nothing to highlight, so the hint closes.
        if (anchorCoords == null) {
            dismiss();
            return;
        }
        positionHint(30);
        // create circle hole bitmap for anchor view
        final Bitmap overlayBitmap = createCircleHole(anchorCoords, anchorWidth, anchorHeight);
        backgroundImage.setImageBitmap(overlayBitmap);

        okRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                overlayBitmap.recycle();
                // dismissListener comes from configure and must not be null when the user taps OK.
                dismissListener.onHintDismissed();
            }
        });
    }

    /**
     * Configure GUI anchor
     *
     * @param anchorCoords view you'd like to 'highlight'
     * @param anchorWidth  the anchor width
     * @param anchorHeight the anchor height
     * @param listener     an {@link by.soldalio.mobiletrainer.dialog.BaseHintDialog.HintDismissListener} implementation
     */
    public void configure(int[] anchorCoords, int anchorWidth, int anchorHeight, HintDismissListener listener) {
        // The array is kept by reference, not copied; WorkloadHintDialog edits it in place, which
        // the caller will see.
        this.anchorCoords = anchorCoords;
        this.anchorWidth = anchorWidth;
        this.anchorHeight = anchorHeight;
        this.dismissListener = listener;
    }

    /**
     * Positions hint and offsets it down/up a bit from anchor
     *
     * @param offsetPx offset in pixels
     */
    protected void positionHint(int offsetPx) {

        int screenHeight = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // When the anchor's y plus the offset is below mid-screen, the hint is pinned to the
        // bottom, above the anchor. On a 1920 px screen with y 1000: 1030 > 960, so the bottom
        // margin is 1920 - 1000 + 30 = 950.
        if ((anchorCoords[1] + offsetPx) > (screenHeight / 2)) {
            // position layout to bottom of screen
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hintLayout.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            hintLayout.setLayoutParams(params);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) hintLayout.getLayoutParams();
            mlp.setMargins(0, 0, 0, screenHeight - anchorCoords[1] + offsetPx);

        } else {
            // position hint to top from screen
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) hintText.getLayoutParams();
            // Otherwise the hint sits below the anchor; y 200 gives a top margin of 230.
            mlp.setMargins(0, anchorCoords[1] + offsetPx, 0, 0);
        }
    }

    /**
     * Listener to track when user finished with this dialog.
     */
    public interface HintDismissListener {
        void onHintDismissed();
    }

    @Override
    public void onDestroy() {
        if (backgroundImage != null) {
            ImageLoader.getInstance().clearImage(backgroundImage);
            // Recycled once and then nulled, so a later check skips it.
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window with no dim means only the drawn overlay darkens the screen.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setDimAmount(0.0f);
    }
}
