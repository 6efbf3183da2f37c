/*
 * Supplies Picasso with image downloads through an OkHttp client that has a disk cache. The public
 * constructors fill in the cache directory and its size before the private one builds the client.
 * load fetches through the client's URL factory, and shutdown closes the cache.
 */
package by.soldalio.mobiletrainer.program;

import android.content.Context;
import android.net.Uri;
import android.os.StatFs;
import android.util.Log;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.picasso.Downloader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class OkHttpDownloader implements Downloader
{
    private final Context context;
    private final OkUrlFactory urlFactory;

    public OkHttpDownloader(final Context context) {
        this(context, getCacheDirectory(context));
    }

    public OkHttpDownloader(final Context context, final File file) {
        this(context, file, calculateCacheSize(file));
    }

    private OkHttpDownloader(final Context context, final File file, final long n) {
        this.context = context.getApplicationContext();
        this.urlFactory = new OkUrlFactory(new OkHttpClient());
        try {
            // If the cache can't be created, the error is only logged and the client downloads
            // without a disk cache.
            this.urlFactory.client().setCache(new Cache(file, n));
        }
        catch (final Exception cause) {
            Log.e(this.getClass().getName(), "Error set cache", cause);
        }
    }

    // A fiftieth of the volume size, kept between 5 MB and 50 MB
    static long calculateCacheSize(final File file) {
        long max;
        try {
            final StatFs statFs = new StatFs(file.getAbsolutePath());
            // The long cast makes the product a long, so large volumes don't overflow int. An 8
            // GiB volume gives about 172 MB, clamped to the 52428800-byte (50 MiB) ceiling; a 100
            // MiB volume gives 2 MiB, raised to the 5242880-byte (5 MiB) floor.
            max = (long) statFs.getBlockCount() * statFs.getBlockSize() / 50L;
        }
        catch (final IllegalArgumentException cause) {
            Log.e(cause.getMessage(), cause.getMessage(), cause);
            // A path that StatFs rejects falls back to the 5 MiB floor.
            max = 5242880L;
        }
        return Math.max(Math.min(max, 52428800L), 5242880L);
    }

    static File getCacheDirectory(final Context context) {
        // Creates "picasso-cache" under the app cache directory when it is missing.
        final File file = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    @Override
    public Downloader.Response load(final Uri uri, final int n) throws IOException {
        // Goes through the OkHttp client, so its disk cache serves repeated loads.
        final HttpURLConnection connection = this.urlFactory.open(new URL(uri.toString()));
        connection.setUseCaches(true);
        final int responseCode = connection.getResponseCode();
        // Any redirect, client or server status disconnects and throws ResponseException with the
        // network policy n and the code, for example "404 Not Found".
        if (responseCode >= 300) {
            connection.disconnect();
            throw new Downloader.ResponseException(responseCode + " " + connection.getResponseMessage(), n, responseCode);
        }
        final String source = connection.getHeaderField("OkHttp-Response-Source");
        // A value starting with "CACHE" in this OkHttp header means the body came from the disk
        // cache.
        final boolean fromCache = source != null && source.startsWith("CACHE");
        // Length is -1 when the response has no Content-Length header.
        return new Downloader.Response(connection.getInputStream(), fromCache, connection.getHeaderFieldInt("Content-Length", -1));
    }

    @Override
    public void shutdown() {
        // Errors while closing the cache are ignored.
        final Cache cache = this.urlFactory.client().getCache();
        if (cache != null) {
            try {
                cache.close();
            }
            catch (final IOException ignored) {
            }
        }
    }
}
