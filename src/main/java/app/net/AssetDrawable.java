/*
 * The constructor decodes the asset before the BitmapDrawable is built and throws when the read
 * fails. load wraps it for callers that want null instead.
 */
package app.net;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * A bitmap drawable decoded from a file in the app's assets.
 */
public class AssetDrawable extends BitmapDrawable {

    public AssetDrawable(Resources resources, String name) throws IOException {
        // decode is a static call inside super because super must be the first statement.
        super(resources, decode(resources, name));
    }

    private static android.graphics.Bitmap decode(Resources resources, String name) throws IOException {
        // try-with-resources closes the asset stream once the bitmap is decoded, even on failure.
        // BitmapFactory.decodeStream returns null for undecodable data, which raises no exception
        // here.
        try (InputStream in = resources.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Returns null, after printing the error, when the asset can't be read.
     */
    public static AssetDrawable load(Context context, String name) {
        try {
            return new AssetDrawable(context.getResources(), name);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
