/*
 * Reads the bundled JSON asset through the store hub's app context, parses it into an
 * EmoticonPack, and maps that to the SDK's EmojiPackage with EmojiBeanMapper. The author's guid
 * and name are then copied across. The asset is read again on every call.
 */
package app.net;

import android.content.Context;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The SDK's bundled default package (assets/bqmm_default_package.json, in the store's package
 * JSON; its images are on the SDK's static host): the keyboard holds it after the packages the
 * user downloaded, until the user deletes it.
 */
public class DefaultEmojiPackage {
    public static EmojiPackage get() {
        Context context = StoreHub.getAppContext();
        try (InputStream in = context.getAssets().open("bqmm_default_package.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            EmoticonPack pack = EmoticonPack.fromJson(new JSONObject(scanner.next()));
            EmojiPackage emojiPackage = EmojiBeanMapper.toEmojiPackage(context, pack, true);
            emojiPackage.authorGUID = pack.authorGuid;
            emojiPackage.authorName = pack.authorName;
            return emojiPackage;
        } catch (Exception e) {
            // Any failure, from a missing asset to bad JSON, becomes an unchecked exception, so
            // callers get either a package or an exception, never null.
            throw new IllegalStateException("The default emoji package can't be read.", e);
        }
    }
}
