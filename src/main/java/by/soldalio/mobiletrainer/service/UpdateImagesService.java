/*
 * Unpacks the app's bundled image archive into the app files directory on a background worker. The
 * asset chosen by FileUtils.findImageZipName is copied to a temporary bufImage.zip, which zip4j
 * then opens. The password from SecretProvider is set when the archive is encrypted, everything is
 * extracted, and the temporary file is deleted. On success a local LOADED_IMAGES broadcast goes
 * out; any exception is logged to Crashlytics and no broadcast is sent.
 */
package by.soldalio.mobiletrainer.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import by.soldalio.mobiletrainer.program.FileUtils;
import by.soldalio.mobiletrainer.crypto.SecretProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UpdateImagesService extends IntentService {

    public UpdateImagesService() {
        super("UpdateImagesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // copy the bundled archive out of the assets, then unpack it
            inputStream = getApplicationContext().getAssets().open(
                    FileUtils.findImageZipName(getApplicationContext()));
            // The asset is copied to a real file because zip4j's ZipFile opens a file, not a
            // stream.
            File buf = new File(FileUtils.getFilesPath(getApplicationContext()) + "/bufImage.zip");
            outputStream = new FileOutputStream(buf);
            int read;
            // 1 KB buffer. read returns -1 only at the end of the asset, and each write covers
            // just the bytes that were read.
            byte[] bytes = new byte[1024];

            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
            net.lingala.zip4j.core.ZipFile zFile = new net.lingala.zip4j.core.ZipFile(buf);
            if (zFile.isEncrypted()) {
                zFile.setPassword(SecretProvider.decryptSecret());
            }
            zFile.extractAll(FileUtils.getFilesPath(getApplicationContext()));
            boolean isDeleted = buf.delete();
            // A failed delete is only logged; extraction has already finished, so the broadcast is
            // still sent.
            if (!isDeleted) {
                Log.e("UpdateImagesService", "delete image error");
            }
            inputStream.close();
            Intent imageLoadIntent = new Intent("by.soldalio.mobiletrainer.service.LOADED_IMAGES");
            LocalBroadcastManager.getInstance(UpdateImagesService.this).sendBroadcast(imageLoadIntent);
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.logException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }
        }
    }
}
