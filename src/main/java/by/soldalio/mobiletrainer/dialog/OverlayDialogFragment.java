/*
 * Base for hint dialogs that draw a dimmed layer over the activity's content, with transparent
 * cut-outs around the views being explained. getOverlayBitmap creates one bitmap per fragment on
 * first use, sized to the content view and filled with translucent black. Each hole method draws
 * on that same bitmap with a CLEAR paint and returns it, so holes from earlier calls stay until
 * backgroundBitmap is recycled and set to null.
 */
package by.soldalio.mobiletrainer.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.view.View;

public abstract class OverlayDialogFragment extends BaseDialogFragment {

    protected Bitmap backgroundBitmap = null;

    /**
     * The circle is centred a third of the width to the right of coords[0], at height coords[1],
     * with radius (width + height) / 4. For example, width 90 and height 30 give a centre x of
     * coords[0] + 30 and a radius of 30.
     */
    protected Bitmap createCircleHole(int[] coords, int width, int height) {
        Bitmap bitmap = getOverlayBitmap();
        Canvas canvas = new Canvas(bitmap);
        Paint transparencyPaint = new Paint();
        transparencyPaint.setColor(0x0);
        transparencyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        transparencyPaint.setAntiAlias(true);
        canvas.drawCircle(coords[0] + width / 3, coords[1], (width + height) / 4.0f,
                transparencyPaint);
        return bitmap;
    }

    protected Bitmap createRectHole(int[] coords, int width, int height) {
        Bitmap bitmap = getOverlayBitmap();
        Canvas canvas = new Canvas(bitmap);
        int bottomInset = getBottomInset();
        Paint transparencyPaint = createClearPaint();
        canvas.drawRect(coords[0], coords[1] - bottomInset, coords[0] + width,
                coords[1] + height - bottomInset, transparencyPaint);
        return bitmap;
    }

    protected Bitmap createRectHoles(int[] coords, int width, int height) {
        Bitmap bitmap = getOverlayBitmap();
        Canvas canvas = new Canvas(bitmap);
        int bottomInset = getBottomInset();
        Paint transparencyPaint = createClearPaint();
        // coords holds x,y pairs and is expected to have an even length; each pair gets one hole,
        // and all holes share the same width and height.
        for (int i = 0; i < coords.length; i+=2) {
            canvas.drawRect(coords[i], coords[i + 1] - bottomInset,
                    coords[i] + width,
                    coords[i + 1] + height - bottomInset, transparencyPaint);
        }
        return bitmap;
    }

    protected Paint createClearPaint() {
        Paint transparencyPaint = new Paint();
        transparencyPaint.setColor(0x0);
        transparencyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        transparencyPaint.setAntiAlias(true);
        return transparencyPaint;
    }

    /**
     * Screen height minus the content view's measured height, for example 1920 - 1776 = 144; the
     * rectangle holes are moved up by this amount.
     */
    protected int getBottomInset() {
        View contentView = getActivity().findViewById(android.R.id.content);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels - contentView.getMeasuredHeight();
    }

    protected Bitmap createEmptyOverlay() {
        Bitmap bitmap = getOverlayBitmap();
        Paint transparencyPaint = new Paint();
        transparencyPaint.setColor(0x0);
        transparencyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        transparencyPaint.setAntiAlias(true);
        return bitmap;
    }

    protected Bitmap getOverlayBitmap() {
        // cache mechanism
        synchronized (Bitmap.class) {

            if (backgroundBitmap == null) {
                Bitmap.Config conf = Bitmap.Config.ARGB_8888;

                View contentView = getActivity().findViewById(android.R.id.content);
                // Math.max keeps each side at least 1 pixel, because createBitmap rejects zero
                // sizes, which the content view has before it is measured.
                backgroundBitmap = Bitmap.createBitmap(Math.max(1, contentView.getMeasuredWidth()),
                        Math.max(1, contentView.getMeasuredHeight()), conf);

                Canvas canvas = new Canvas(backgroundBitmap);
                // Alpha 210 of 255 gives the dimming black.
                canvas.drawARGB(210, 0, 0, 0);

            }
        }
        return backgroundBitmap;
    }

    /**
     * Get a screenshot of the current window.
     *
     * @return a bitmap of the current window
     */
    protected Bitmap captureScreen() {
        View v =
                getActivity().findViewById(android.R.id.content).getRootView();
        // Builds the root view's drawing cache and returns it as it stands at this moment.
        v.buildDrawingCache();
        return v.getDrawingCache();
    }
}
