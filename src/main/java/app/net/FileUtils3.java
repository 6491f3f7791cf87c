/*
 * Static helpers for files, storage and UI timing. Folder size and recursive delete walk directory
 * trees depth first. The storage check compares free space on the data partition with a fixed 50
 * MiB limit, choosing the long-returning StatFs getters on API 18 and above. A click debounce
 * keeps the last accepted click time in shared static state.
 */
package app.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class FileUtils3 {
    /**
     * getName yields the fully qualified class name.
     */
    public final static String TAG = getClassName(FileUtils3.class);

    /**
     * Holds the time of the last click that isFastClick accepted, in milliseconds since the epoch;
     * 0 means no click yet.
     */
    public static long lastClickTime = 0;
    public static long getFolderSize(File file) {
        long size = 0;
        // A missing path counts as 0, and so does a directory whose listFiles returns null, which
        // happens when it cannot be read.
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] subFiles = file.listFiles();
                if (subFiles != null) {
                    for (File f : subFiles) {
                        size += getFolderSize(f);
                    }
                }
            } else {
                size += file.length();
            }
        }
        return size;
    }

    public static String getClassName(Class<?> pClass) {
        return pClass.getName();
    }

    public static void deleteRecursive(File fileOrDir, boolean delete) {
        if (!fileOrDir.exists()) return;
        if (fileOrDir.isDirectory()) {
            File[] subFiles = fileOrDir.listFiles();
            if (subFiles != null) {
                for (File child : subFiles) {
                    // Children are always deleted; the flag only decides whether the path passed
                    // in goes too, so calling with false empties a directory but keeps it.
                    deleteRecursive(child, true);
                }
            }
        }
        if (delete) {
            fileOrDir.delete();
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @TargetApi (Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean isLowStorageApi18(final StatFs statFs, final long limit) {
        final long blockSize = statFs.getBlockSizeLong();
        final long availableBlocks = statFs.getAvailableBlocksLong();
        // Free bytes are the block size times the number of available blocks; for example
        // 4096-byte blocks with 10,000 free give 40,960,000 bytes, which is below the
        // 52,428,800-byte limit and so reports low storage.
        return blockSize * availableBlocks < limit;
    }

    @SuppressWarnings ("deprecation")
    public static boolean isLowStorageLegacy(final StatFs statFs, final long limit) {
        final long blockSize = statFs.getBlockSize();
        final long availableBlocks = statFs.getAvailableBlocks();
        return blockSize * availableBlocks < limit;
    }

    public static boolean isDataStorageLow() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // 50 * 1024 * 1024 is 52,428,800 bytes.
        long k50 = 50 * 1024 * 1024;
        if (Build.VERSION.SDK_INT >= 18) {
            return isLowStorageApi18(statFs, k50);
        } else {
            return isLowStorageLegacy(statFs, k50);
        }
    }

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Taps within 500 ms are measured from the last accepted click, not the last tap: accepted
        // at 1000, a tap at 1300 is fast, and a tap at 1600 (600 ms later) is accepted and becomes
        // the new baseline.
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    /**
     * Ensures the named directory exists under the app's internal files directory and contains an
     * empty .nomedia marker; a failure to create the marker is only printed, and the directory is
     * returned either way.
     */
    public static File getNoMediaDir(Context context, String dirName) {
        String filePath = context.getFilesDir().getPath() + File.separator + dirName;
        File fileDir = new File(filePath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File f = new File(fileDir, ".nomedia");
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileDir;
    }
}
