/*
 * Masks sensitive words in text and loads the word lists. VIDEO-type text goes through
 * WordFileLoader and every other type through SensitiveWordFilter. clearSensitiveData chooses, for
 * each list, either the bundled asset or a versioned file in the app's files directory. The
 * version numbers it uses are kept in the sp_sensitive preferences.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class SensitiveWordFiles {

    public static final String PREF_NAME = "sp_sensitive";

    public static final String TYPE_KEYOU = "KEYOU";
    public static final String TYPE_BCIRCLE = "BCIRCLE";
    public static final String TYPE_VIDEO = "VIDEO";
    public static final String TYPE_SWORD = "SWord";

    public static final String SP_KEY_KEYOU = "KEYOU";
    public static final String SP_KEY_VIDEO = "VIDEO";

    /**
     * Only an exact TYPE_VIDEO match selects WordFileLoader; any other value, including null, uses
     * SensitiveWordFilter.
     */
    public static String transformWord(String text,char ch ,String wordType){
        if (TYPE_VIDEO.equals(wordType)){
            text = WordFileLoader.maskWords(text, ch);
        }else{
            text = SensitiveWordFilter.maskWords(text, ch);
        }
        return text;
    }

    /**
     * Uses the same dispatch as transformWord and passes minWordLen on to the chosen filter.
     */
    public static String transformByType(String text,char ch ,int minWordLen,String wordType){
        if (TYPE_VIDEO.equals(wordType)){
            text = WordFileLoader.maskWordsAtLeast(text, ch,minWordLen);
        }else{
            text = SensitiveWordFilter.maskWordsAtLeast(text, ch,minWordLen);
        }
        return text;
    }

    public static void clearSensitiveData(Context context,String assetsFile,String assetsFileVideo) {
        // The preferences come from the application that CoreConfig provides, while the context
        // parameter is used only for assets and the files directory.
        SharedPreferences sp = CoreConfig.Companion.requireApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int keyouVersion = sp.getInt(SP_KEY_KEYOU, 0);
        int videoVersion = sp.getInt(SP_KEY_VIDEO, 0);

        // A missing or non-positive version loads the list from the asset file; a positive one
        // loads the stored file for that version.
        if(keyouVersion<=0){
            SensitiveWordFilter.initFromAssets(context, assetsFile);
        }else {
            String keyouFile = buildFilePath(context, TYPE_KEYOU, keyouVersion);
            deleteFiles(context,keyouFile,null);
        }

        if (videoVersion<=0){
            WordFileLoader.initFromAssets(context, assetsFileVideo);
        }else {
            String videoFile = buildFilePath(context, TYPE_VIDEO, videoVersion);
            deleteFiles(context,null,videoFile);
        }
    }



    /**
     * Each non-null path is loaded into its filter only if it names an existing regular file;
     * otherwise that filter is left as it is.
     */
    public static void deleteFiles(Context context, String keyouFile, String videoFile) {
        if(keyouFile!=null){
            File keyouF = new File(keyouFile);
            if(keyouF.exists()&&keyouF.isFile()){
                SensitiveWordFilter.initFromFile(keyouFile);
            }
        }

        if(videoFile!=null){
            File kv = new File(videoFile);
            if(kv.exists()&&kv.isFile()){
                WordFileLoader.initFromFile(videoFile);
            }
        }
    }

    public static String buildFilePath(Context context, String wordType, int version) {
        // Example: wordType KEYOU with version 3 gives the files directory path followed by
        // /SWordKEYOU3.
        return context.getFilesDir().getAbsolutePath() + File.separator + TYPE_SWORD + wordType + version;
    }
}
