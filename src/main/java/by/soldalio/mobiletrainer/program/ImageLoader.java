/*
 * Process-wide image display helper, created lazily, whose init must run before any display call
 * because it builds the Picasso instance with its own downloader and memory cache, plus a bitmap
 * LruCache. A path naming an existing file loads from disk and any other path goes to Picasso as a
 * URI. Resources either go through Picasso or are decoded, scaled and kept in the bitmap cache.
 * Each display call shows a progress bar that sits beside the image view in its parent and hides
 * it when Picasso reports success or error.
 */
package by.soldalio.mobiletrainer.program;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.smartfit.personaltrainer.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageLoader {

    private static ImageLoader instance;
    /**
     * Bitmap cache for displayCachedResource, keyed by the resource id as a string and sized in
     * kilobytes.
     */
    private LruCache<String, Bitmap> memoryCache;
    private Context context;
    private Picasso picasso;
    private com.squareup.picasso.LruCache picassoCache;
    /**
     * Keys put into memoryCache, so recycleBitmaps can find the bitmaps to recycle; only
     * clearCaches empties it.
     */
    private List<String> cachedKeys = new ArrayList<>();

    private ImageLoader() {

    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Hides the progress bar on both outcomes; a null bar, meaning no parent, is ignored.
     */
    private class ProgressCallback implements com.squareup.picasso.Callback {

        private ProgressBar progressBar;

        public ProgressCallback(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onSuccess() {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError() {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void init(Context context) {
        this.context = context;
        picassoCache = new com.squareup.picasso.LruCache(context);
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.downloader(new OkHttpDownloader(context));
        builder.memoryCache(picassoCache);
        picasso = builder.build();
        // Memory cache size in kilobytes: 1/16 of the heap, at most 16000
        int cacheSize;
        // For a 256 MB heap, maxMemory is 262144 KB and 262144/16 = 16384 exceeds the cap, so
        // 16000 is used; a 128 MB heap gives 8192.
        int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);
        if (maxMemory / 16 <= 16000) {
            cacheSize = maxMemory / 16;
        } else {
            cacheSize = 16000;
        }
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts entries in kilobytes to match the cache size unit.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public void clearImage(ImageView imageView) {
        hideProgress(imageView);
        imageView.setImageResource(android.R.color.transparent);
    }

    public void displayResource(ImageView imageView, int resId) {
        displayResourceScaled(imageView, resId, 512, 512);
    }

    public void displayResourceScaled(ImageView imageView, int resId, int width, int height) {
        // Resource id 0 means no image and clears the view.
        if (resId == 0) {
            clearImage(imageView);
        } else {
            showProgress(imageView);
            ProgressCallback callback = new ProgressCallback(findProgressBar(imageView));
            loadFromResource(imageView, resId, width, height, callback);
        }
    }

    public void displayImage(ImageView imageView, String path) {
        displayImageSized(imageView, path, 512, 512);
    }

    public void displayImageSized(ImageView imageView, String path, int width, int height) {
        if (path == null || path.isEmpty()) {
            clearImage(imageView);
            return;
        }
        showProgress(imageView);
        ProgressCallback callback = new ProgressCallback(findProgressBar(imageView));
        // Existing local files load through Picasso as files; anything else is handed to Picasso
        // as a URI string.
        if (fileExists(path)) {
            loadFromFile(imageView, path, width, height, callback);
        } else {
            loadFromNetwork(imageView, path, width, height, callback);
        }
    }

    /**
     * Empties both caches without recycling bitmaps; exceptions are only logged.
     */
    public void trimCache() {
        try {
            memoryCache.evictAll();
            if (picassoCache.size() > 0) {
                picassoCache.evictAll();
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
    }

    /**
     * Works on the calling thread, and the bitmap is decoded and scaled before the call returns,
     * so the progress bar is hidden right after it is shown.
     */
    public void displayCachedResource(ImageView imageView, int resId, int width, int height) {
        if (resId == 0) {
            clearImage(imageView);
        } else {
            showProgress(imageView);
            loadCachedResource(imageView, resId, width, height);
            hideProgress(imageView);
        }
    }

    public void clearCaches() {
        try {
            picassoCache.clear();
            // Recycling must come before evictAll, because after eviction memoryCache.get no
            // longer returns the bitmaps.
            recycleBitmaps();
            memoryCache.evictAll();
            cachedKeys.clear();
            if (picassoCache.size() > 0) {
                picassoCache.evictAll();
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
    }

    /**
     * Recycles each bitmap still in memoryCache under a recorded key; keys already evicted are
     * skipped.
     */
    protected void recycleBitmaps() {
        for (String key : cachedKeys) {
            Bitmap bitmap = memoryCache.get(String.valueOf(key));
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Same request shape as loadFromNetwork and loadFromFile: resize to width by height with
     * center crop, and a transparent placeholder and error image.
     */
    private void loadFromResource(ImageView imageView, int resId, int width, int height, ProgressCallback callback) {
        picasso.load(resId).
                resize(width, height).
                centerCrop().
                placeholder(android.R.color.transparent).
                error(android.R.color.transparent).
                into(imageView, callback);
    }

    /**
     * On a miss it decodes the full resource, scales it to exactly width by height, ignoring
     * aspect ratio, and caches it under the resource id string.
     */
    private void loadCachedResource(ImageView imageView, int resId, int width, int height) {
        String key = String.valueOf(resId);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId);
            b = Bitmap.createScaledBitmap(b, width, height, true);
            memoryCache.put(key, b);
            cachedKeys.add(key);
            imageView.setImageBitmap(b);
        }
    }

    private void loadFromNetwork(ImageView imageView, String path, int width, int height, ProgressCallback callback) {
        picasso.load(path).
                resize(width, height).
                centerCrop().
                placeholder(android.R.color.transparent).
                error(android.R.color.transparent).
                into(imageView, callback);
    }

    private void loadFromFile(ImageView imageView, String path, int width, int height, ProgressCallback callback) {
        picasso.load(new File(path)).
                resize(width, height).
                centerCrop().
                placeholder(android.R.color.transparent).
                error(android.R.color.transparent).
                into(imageView, callback);
    }

    private boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    private void showProgress(ImageView imageView) {
        ProgressBar progressBar = findProgressBar(imageView);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress(ImageView imageView) {
        ProgressBar progressBar = findProgressBar(imageView);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Searches the image view's parent for the loadImageProgressBar id and returns null when the
     * view has no parent; the cast requires that parent to be a ViewGroup.
     */
    private ProgressBar findProgressBar(ImageView imageView) {
        if (imageView.getParent() == null) {
            return null;
        }
        ViewGroup parent = (ViewGroup) imageView.getParent();
        return (ProgressBar)parent.findViewById(R.id.loadImageProgressBar);
    }
}
