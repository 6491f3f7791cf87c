/*
 * Drives ImageCache.download through a helper that turns its callback into a future holding either
 * GifFrames or an Integer error code. The first test uses the served file's MD5 in hex as the
 * expected checksum and downloads the file. It then waits for the cache's .info file and downloads
 * again, checking that StickerServer counted exactly one more fetch. The second test passes a
 * checksum other than the file's and expects an error code.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.standin.StickerServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.security.MessageDigest;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sticker GIF from the static host: downloaded once, checked, split into frames, then cached. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    static final String URL = "https://sdk.static.valnezo.com/emoji/wave.gif";

    @Test
    public void gifIsDownloadedOnceAndItsFramesComeFromTheCacheAfter() throws Exception {
        byte[] served = StickerServer.get().files.get("/emoji/wave.gif");
        StringBuilder md5 = new StringBuilder();
        // Each digest byte becomes two lowercase hex digits, e.g. 0x0a gives "0a", so the 16 bytes
        // form a 32-character string.
        for (byte b : MessageDigest.getInstance("MD5").digest(served)) md5.append(String.format("%02x", b));
        // Reads the count before downloading, because StickerServer.get() may already have served
        // this path, and the final check is relative to it.
        int before = StickerServer.get().fetches.getOrDefault("/emoji/wave.gif", 0);

        GifFrames frames = (GifFrames) download(URL, md5.toString());
        assertEquals(3, frames.getFrameCount());
        assertEquals(48, frames.getWidth());
        assertEquals(200, frames.getDelay(2));
        BufferedImage second = ImageIO.read(frames.getFile(1));
        assertEquals(0x00FF00, second.getRGB(20, 20) & 0xFFFFFF);

        File info = new File(new File(ImageCache.cacheDir, ImageCache.toCacheKey(URL)), ".info");
        long deadline = System.currentTimeMillis() + 30_000;
        while (!info.exists() && System.currentTimeMillis() < deadline) Thread.sleep(50);
        GifFrames cached = (GifFrames) download(URL, md5.toString());
        assertEquals(3, cached.getFrameCount());
        assertEquals(before + 1, (int) StickerServer.get().fetches.get("/emoji/wave.gif"));
    }

    @Test
    public void aFileThatFailsItsChecksumIsAnError() throws Exception {
        Object result = download("https://sdk.static.valnezo.com/emoji/smile.gif", "00112233445566778899aabbccddeeff");
        assertTrue(String.valueOf(result), result instanceof Integer);
    }

    /** The frames, or the error code. */
    static Object download(String url, String md5) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        ImageCache.download(url, md5, new ImageCache.DownloadCallback(ThreadMode.Current) {
            @Override
            public void onSuccess(GifFrames frames) {
                result.complete(frames);
            }

            @Override
            public void onError(int code, String message) {
                result.complete(code);
            }
        });
        // The future lets the result come back from whatever thread calls the callback; get fails
        // the test after 20 seconds.
        return result.get(20, TimeUnit.SECONDS);
    }
}
