/*
 * Has two entry points. saveCachedGif finds a package image by guid and skips work already cached,
 * while saveGif decodes a given file with GifParser and stores the result. Both end in one
 * putGifCache call keyed by package id and guid. Nothing is stored when the output folder can't be
 * prepared or when decoding throws.
 */
package app.net;

import com.ixdetec.bqmmsdk.model.EmojiPackageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits a downloaded sticker GIF into its frames (beside it, in FRAMES_<guid>) and records them
 * in the GIF cache (EmojiStorage) under the package id and the emoji guid: the frame count, the
 * frame paths (tags) and their delays in ms (ids), which EmojiAnimationDrawable plays.
 */
public class GifSaver {

    /**
     * For a package's image IMAGE_<guid>.gif in mmemoji_cache/<packageId>; a frame set already
     * cached is kept unless force is set.
     */
    public void saveCachedGif(String guid, String packageId, boolean force) {
        // Without force, an existing cache entry returns early, and the file is neither read nor
        // checked.
        if (!force && EmojiStorage.getInstance().getGifCache(packageId, guid) != null) {
            return;
        }
        File dir = FileUtils3.getNoMediaDir(EmojiManager.getInstance().getContext(), "mmemoji_cache" + File.separator + packageId);
        File gif = new File(dir, "IMAGE_" + guid + ".gif");
        // A missing file is skipped silently, with nothing logged and no entry stored.
        if (gif.exists()) {
            saveGif(gif, guid, packageId, false);
        }
    }

    public void saveGif(File gif, String guid, String packageId, boolean webEmoji) {
        try (InputStream in = new FileInputStream(gif)) {
            GifParser parser = new GifParser(in, new File(gif.getParentFile(), "FRAMES_" + guid));
            // When prepareOutput returns false, the call ends with no entry and no log line, and
            // try-with-resources still closes the stream.
            if (!parser.prepareOutput()) {
                return;
            }
            GifFrames frames = parser.decode();
            List<String> paths = new ArrayList<>();
            List<Integer> delays = new ArrayList<>();
            for (int i = 0; i < frames.files.length; i++) {
                paths.add(frames.files[i].getAbsolutePath());
                // With no delay table, each frame gets 0. For example, three frames with delays
                // 100, 100 and 200 store size 3, three paths and ids [100, 100, 200].
                delays.add(frames.delays != null ? frames.delays[i] : 0);
            }
            EmojiPackageInfo info = new EmojiPackageInfo();
            info.setGuid(guid);
            info.setName(packageId);
            info.setSize(paths.size());
            info.setTags(paths);
            info.setIds(delays);
            EmojiStorage.getInstance().putGifCache(packageId, guid, info);
        } catch (IOException | RuntimeException e) {
            // A broken file leaves no cache entry, and the emoji is shown from its thumbnail.
            StatsLogger.log((webEmoji ? "web sticker " : "sticker ") + guid + ": " + e);
        }
    }
}
