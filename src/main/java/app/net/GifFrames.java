/*
 * Describes an animated image split into separate frame files, along with each frame's placement,
 * background color, delay and disposal, and reads it from or writes it to a JSON file. The file
 * constructor reads the keys width, height, loop_count and frames. It fills the per-frame arrays
 * only when there is more than one frame, so single-frame objects keep them null. The getters
 * check the frame index and fall back to a default when an array is null or the index is out of
 * range. save writes the same keys back, so its output can be read again by the file constructor.
 */
package app.net;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GifFrames {
    public final File[] files;
    public final int[][] frameOffsets;
    public final int[] backgroundColors;
    public final int[] delays;
    public final com.valnezo.sdk.codec.gif.GraphicControl.DisposalMethod[] disposalMethods;
    public final int width;
    public final int height;
    public final int loopCount;

    public GifFrames(File file) throws IOException, JSONException {
        // The whole file is parsed as one JSON object, and getInt or getJSONArray throws
        // JSONException if width, height, loop_count or frames is missing.
        JSONObject json = new JSONObject(FileUtils4.readFileToString(file));
        width = json.getInt("width");
        height = json.getInt("height");
        loopCount = json.getInt("loop_count");
        JSONArray frames = json.getJSONArray("frames");
        int frameCount = frames.length();
        files = new File[frameCount];
        // With zero or one frame the per-frame arrays stay null, so the getters return their
        // defaults and save leaves out the x, y, background_color, delay and disposal keys.
        if (frameCount > 1) {
            frameOffsets = new int[frameCount][2];
            backgroundColors = new int[frameCount];
            delays = new int[frameCount];
            disposalMethods = new com.valnezo.sdk.codec.gif.GraphicControl.DisposalMethod[frameCount];
        } else {
            frameOffsets = null;
            backgroundColors = null;
            delays = null;
            disposalMethods = null;
        }
        for (int i = 0; i < frames.length(); i++) {
            JSONObject frame = frames.getJSONObject(i);
            File frameFile = new File(frame.getString("path"));
            files[i] = frameFile;
            if (frameOffsets != null) {
                // Each offset is stored as a two-element {x, y} pair.
                frameOffsets[i] = new int[] { frame.getInt("x"), frame.getInt("y") };
            }
            if (backgroundColors != null) {
                backgroundColors[i] = frame.getInt("background_color");
            }
            if (delays != null) {
                // optInt makes delay the only optional per-frame key: a frame without it gets 0.
                delays[i] = frame.optInt("delay");
            }
            if (disposalMethods != null) {
                disposalMethods[i] = com.valnezo.sdk.codec.gif.GraphicControl.DisposalMethod.a(frame.getInt("disposal"));
            }
        }
    }

    public GifFrames(int width,
                     int height,
                     int loopCount,
                     File[] files,
                     int[][] frameOffsets,
                     int[] backgroundColors,
                     int[] delays,
                     com.valnezo.sdk.codec.gif.GraphicControl.DisposalMethod[] disposalMethods) {
        this.width = width;
        this.height = height;
        this.loopCount = loopCount;
        this.files = files;
        this.frameOffsets = frameOffsets;
        this.backgroundColors = backgroundColors;
        this.delays = delays;
        this.disposalMethods = disposalMethods;
    }

    /**
     * Width and height are -1, loop count is 0 and there are no per-frame arrays, so
     * hasMultipleFrames returns false and every per-frame getter gives its default.
     */
    public static GifFrames singleFrame(File single) {
        return new GifFrames(-1, -1, 0, new File[] { single }, null, null, null, null);
    }

    public int getWidth() {
        return width;
    }

    public File getFile(int frame) {
        // An index outside 0 to files.length - 1 returns null instead of throwing.
        return frame >= 0 && frame < files.length ? files[frame] : null;
    }

    public boolean hasMultipleFrames() {
        return files.length > 1;
    }

    public int getFrameCount() {
        return files.length;
    }

    public int[] getOffset(int frame) {
        // Falls back to {0, 0}. Otherwise it returns the stored pair itself, so a caller that
        // writes into it changes this object.
        return (frameOffsets != null && frame < frameOffsets.length && frame >=0) ? frameOffsets[frame] : new int[] { 0, 0 };
    }

    public void save(File outputFile) {
        JSONObject json = new JSONObject();
        try {
            json.put("width", width);
            json.put("height", height);
            json.put("loop_count", loopCount);
            JSONArray array = new JSONArray();
            for (int i = 0; i < files.length; i++) {
                JSONObject frame = new JSONObject();
                // Storing absolute paths lets the file constructor find the frames again whatever
                // the working directory is at load time.
                frame.put("path", files[i].getAbsolutePath());
                if (frameOffsets != null) {
                    // Each non-null per-frame array needs at least files.length entries. A shorter
                    // one throws inside the loop, which is caught below before the file is opened,
                    // so nothing is written.
                    int[] offset = frameOffsets[i];
                    frame.put("x", offset[0]);
                    frame.put("y", offset[1]);
                }
                if (backgroundColors != null) {
                    frame.put("background_color", backgroundColors[i]);
                }
                if (delays != null) {
                    frame.put("delay", delays[i]);
                }
                if (disposalMethods != null) {
                    frame.put("disposal", disposalMethods[i].b());
                }
                array.put(frame);
            }
            json.put("frames", array);
            BufferedWriter out = new BufferedWriter(new FileWriter(outputFile));
            out.write(json.toString());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getBackgroundColor(int frame) {
        return (backgroundColors != null && frame < backgroundColors.length && frame >= 0) ? backgroundColors[frame] : 0;
    }

    public File[] getFiles() {
        return files;
    }

    public int getDelay(int frame) {
        // Falls back to a 10 delay when no per-frame delays were loaded.
        return (delays != null && frame < disposalMethods.length && frame >= 0) ? delays[frame] : 10;
    }

    public int getHeight() {
        return height;
    }

    public com.valnezo.sdk.codec.gif.GraphicControl.DisposalMethod getDisposal(int frameIndex) {
        // NOT_SPECIFIED is the fallback for single-frame objects and for out-of-range indices.
        return disposalMethods != null && frameIndex < disposalMethods.length && frameIndex >= 0
                ? disposalMethods[frameIndex]
                : com.valnezo.sdk.codec.gif.GraphicControl.DisposalMethod.NOT_SPECIFIED;
    }
}
