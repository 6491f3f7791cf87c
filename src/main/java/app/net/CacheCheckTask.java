/*
 * Runs as a Runnable on whatever thread executes it. It opens guid.zip in dir, writes each entry
 * under dir, then deletes the zip. Any IOException, including a missing zip, stops the unpacking
 * and hands the zip File to the handler instead; files already written are kept.
 */
package app.net;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded package zip (<guid>.zip) into its cache folder and deletes the zip; a zip
 * that does not unpack is posted back as message 15, which retries its download.
 */
public class CacheCheckTask implements Runnable {
    private final Handler handler;
    private final File dir;
    private final String guid;

    public CacheCheckTask(Handler handler, File dir, String guid) {
        this.handler = handler;
        this.dir = dir;
        this.guid = guid;
    }

    @Override
    public void run() {
        File zip = new File(dir, guid + ".zip");
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                // An entry whose name resolves outside dir, such as "../x", is skipped. The
                // trailing separator also rejects an entry that resolves to dir itself.
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here, because an entry's folder may come later in the
                // zip or not at all.
                out.getParentFile().mkdirs();
                try (FileOutputStream file = new FileOutputStream(out)) {
                    in.transferTo(file);
                }
            }
            // Reached only when every entry was read, so a failed unpack keeps the zip in place.
            zip.delete();
        } catch (IOException e) {
            // The message carries the zip File as its obj.
            Message message = handler.obtainMessage(15, zip);
            handler.sendMessage(message);
        }
    }
}
