/*
 * Stores and loads values as files under a directory, one file per string key. keyToPath turns the
 * key into a nested relative path, put writes the value through its own writeTo, and get reads it
 * back through the StreamParser. Both catch and print exceptions, so a failure shows up as null
 * from get or a missing file after put.
 */
package app.net;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DiskCache2<V extends StreamWritable> {

    public File directory;

    public StreamParser<V> serializer;

    public DiskCache2(File directory, StreamParser<V> serializer) {
        this.directory = directory;
        this.serializer = serializer;
    }

    // Splits the hash + Base64 name into 2, 2 and up to 255 character path segments.
    public static String keyToPath(String key) {
        // The hex hash leads the name so the first two directory levels spread by hash, and
        // URL-safe Base64 keeps slashes out of the key part.
        String hashcode = String.format("%x", key.hashCode());
        String b64 = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
        String fname = hashcode + b64;

        String[] dirs;
        int length = fname.length();
        if (length <= 2) {// 1 ~ 2
            dirs = new String[] {
                    fname
            };
        } else if (length <= 4) {// 3 ~ 4
            dirs = new String[] {
                    fname.substring(0, 2),
                    fname.substring(2)
            };
        } else {// 5 ~ ?
            // e.g. length 600: ceil(596 / 255) + 2 = 5 segments, [0,2), [2,4), [4,259), [259,514)
            // and [514,600).
            int size =
                    (int)Math.ceil((length - 4) / 255.0) + 2;
            dirs = new String[size];

            dirs[0] = fname.substring(0, 2);
            dirs[1] = fname.substring(2, 4);

            for (int i = 2; i < size; i++) {
                int start = 4 + 255 * (i - 2);
                int end = start + 255;
                if (end > length) {
                    end = length;
                }
                dirs[i] = fname.substring(start, end);
            }
        }
        return TextUtils.join("/", dirs);
    }

    private File getFile(String key) {
        return new File(directory + File.separator + keyToPath(key));
    }

    public V get(String key) {
        File f = getFile(key);
        // A missing file reports length 0, so empty files are treated as absent too.
        long fileLength = f.length();
        if (f.exists() && fileLength > 0) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                return serializer.parse(fis, fileLength);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                GifStreamIo.closeQuietly(fis);
            }
        }
        return null;
    }

    public void put(String key, V value) {
        File f = getFile(key);
        FileOutputStream fos = null;
        try {
            // Whatever already sits at the path, file or directory, is removed so the write starts
            // fresh.
            if (f.exists()) {
                FileUtils4.deleteRecursive(f);
            }
            File p = f.getParentFile();
            // A plain file occupying the parent's place is deleted so mkdirs can create the
            // directory.
            if (!p.isDirectory()) {
                p.delete();
            }
            if (!p.exists())
                p.mkdirs();
            //new file
            fos = new FileOutputStream(f);
            value.writeTo(fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            GifStreamIo.closeQuietly(fos);
        }
    }
}
