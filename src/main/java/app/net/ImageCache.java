/*
 * Downloads images into an on-disk cache under the directory set by init, with one folder per URL
 * named by toCacheKey. download runs on a background scheduler. It reuses the cached frames if the
 * folder's .f and .info files and every listed frame file exist. Otherwise it clears the folder
 * and fetches the URL, streaming the body into .f while Md5Validator checks it against an optional
 * expected hash. The fetch is also handed a GifFrameCallback built from the data, info and folder
 * paths and the caller's handler.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.app.scheduler.ThreadMode;


import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

public class ImageCache {
    public static File cacheDir;

    /**
     * Checks streamed bytes against an expected MD5; with no expected hash, or if the digest
     * cannot be created, every stream is accepted.
     */
    public static class Md5Validator {
        public MessageDigest digest;
        public byte[] expectedHash;

        public static void update(Md5Validator validator, byte[] buffer, int length) {
            validator.updateDigest(buffer, length);
        }

        private void updateDigest(byte[] buffer, int length) {
            if (this.digest != null) {
                this.digest.update(buffer, 0, length);
            }
        }

        private boolean validate() {
            if (this.expectedHash != null && this.digest != null) {
                // digest() finishes and resets the digest, so only the first validate call per
                // stream compares the real hash.
                return Arrays.equals(this.expectedHash, this.digest.digest());
            }
            return true;
        }

        public static boolean isValid(Md5Validator validator) {
            return validator.validate();
        }

        public Md5Validator(String expectedMd5) {
            if (expectedMd5 != null) {
                this.expectedHash = Hashing.toBytes(expectedMd5);
                try {
                    this.digest = MessageDigest.getInstance("md5");
                    this.digest.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String toCacheKey(String cacheKey) {
        String base64Encoded = String.format("%x", cacheKey.hashCode()) + Base64.encodeToString(cacheKey.getBytes(), 11);
        int len = base64Encoded.length();
        int i;
        String[] paths;
        int i2;
        if (len <= 2) {
            paths = new String[1];
            paths[0] = base64Encoded;
        } else if (len <= 4) {
            paths = new String[2];
            paths[0] = base64Encoded.substring(0, 2);
            paths[1] = base64Encoded.substring(2);
        } else {
            // For length 600: ceil(596/255) is 3, plus 2 gives 5 segments covering [0,2), [2,4),
            // [4,259), [259,514) and [514,600), so no directory name exceeds 255 characters.
            paths = new String[((((int) Math.ceil(((double) (len - 4)) / 255.0d)) + 1) + 1)];
            i = paths.length;
            paths[0] = base64Encoded.substring(0, 2);
            paths[1] = base64Encoded.substring(2, 4);
            for (i2 = 2; i2 < i; i2++) {
                int start = ((i2 - 2) * 255) + 4;
                int end = start + 255;
                if (end > len) {
                    end = len;
                }
                paths[i2] = base64Encoded.substring(start, end);
            }
        }
        // Joined with "/", the segments become nested directories below cacheDir.
        return TextUtils.join("/", paths);
    }

    public static void init(Context context) {
        // Must run before download, which resolves every cache folder against cacheDir.
        cacheDir = FileUtils3.getNoMediaDir(context, "images");
    }

    public static void download(final String url, final String expectedMd5, final DownloadCallback handler) {
        BackgroundScheduler.runOnBackground(new Runnable() {
            public void run() {
                String cacheKey = ImageCache.toCacheKey(url);
                File cacheFolder = new File(ImageCache.cacheDir, cacheKey);
                cacheFolder.mkdirs();
                final File dataFile = new File(cacheFolder, ".f");
                final File infoFile = new File(cacheFolder, ".info");
                // A cache hit needs both files plus at least one listed frame file, all present;
                // any exception while reading falls through to a fresh download.
                if (dataFile.exists() && infoFile.exists()) {
                    try {
                        GifFrames gifFrames = new GifFrames(infoFile);
                        File[] files = gifFrames.getFiles();
                        boolean valid = files.length > 0;
                        for (File file : files) {
                            valid = valid && file.exists();
                        }
                        if (valid) {
                            handler.onSuccess(gifFrames);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Deleting the whole folder drops stale frames before refetching; the callback
                // below recreates the parent directory when the body arrives.
                FileUtils4.deleteRecursive(cacheFolder);
                AdClient.fetch(url, null, new GifFrameCallback(ThreadMode.Heavy, dataFile, cacheFolder, handler, infoFile), new CallbackUtil() {
                    public Object onSuccess(InputStream response) throws IOException {
                        FileUtils4.deleteRecursive(dataFile);
                        File parentFile = dataFile.getParentFile();
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        Md5Validator validator = new Md5Validator(expectedMd5);
                        BufferedInputStream input = new BufferedInputStream(response);
                        BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(dataFile));
                        byte[] buffer = new byte[8192];
                        while (true) {
                            int count = input.read(buffer);
                            // read returns -1 at end of stream, which ends the copy.
                            if (count <= 0) {
                                break;
                            }
                            output.write(buffer, 0, count);
                            Md5Validator.update(validator, buffer, count);
                        }
                        // Both streams are closed before validation, so a hash mismatch throws
                        // IOException after .f has been fully written.
                        response.close();
                        output.close();
                        if (!Md5Validator.isValid(validator)) {
                            throw new IOException("Downloaded file did not pass validation.");
                        }
                        return null;
                    }
                });
            }
        });
    }

    public abstract static class DownloadCallback extends Dispatcher.BaseHandler<GifFrames> {
        public DownloadCallback(ThreadMode priority) {
            super(priority);
        }
    }
}
