/*
 * Loads a word list, either from app assets or from a file path, on a background scheduler, builds
 * it into a trie of nested maps and publishes it in the static wordTree. Every query (contains,
 * find, replace, mask) starts matchLength at each text position and walks that trie one character
 * at a time. Until a load has published a tree, every query matches nothing. Loading and querying
 * share only wordTree, which is replaced as a whole after each build.
 */
package app.net;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;

public class SensitiveWordFilter {

    /**
     * Root of the trie built by buildTree; volatile so that a tree built on the loader thread is
     * seen whole by threads that query it.
     */
    public static volatile HashMap wordTree;
    public static final String TAG = "SensitiveWordUtil";
    public static final int MIN_WORD_LENGTH = 2;
    public static final int STOP_AT_FIRST_END = 1;

    public static final String WORDS_FILE_NAME = "CensorWords.txt";

    public static void init(Context context) {
        initFromAssets(context, WORDS_FILE_NAME);
    }

    /**
     * DFA 匹配：返回从 begin 开始匹配到的敏感词（到最后一个词尾）的长度，未命中词尾或不足最小长度时返回 0。
     * mode 为 1 时遇到第一个词尾即停止，否则继续向后匹配。
     */
    public static int matchLength(String txt, int begin, int mode) {
        // wordTree is null until a load has finished building it, so matching before then finds nothing.
        Map nowHash = wordTree;
        if (nowHash == null) {
            return 0;
        }
        boolean result = false;
        int length = 0;
        int wordLength = 0;

        // With words "ab" and "abc", text "xabcd" and begin 1: 'a' gives length 1 (isEnd "0"), 'b'
        // gives length 2 (isEnd "1"), 'c' gives length 3 (isEnd "1"), and 'd' has no child, so the
        // loop breaks and 3 is returned. With mode 1 it would stop at 'b' and return 2.
        for (int i = begin; i < txt.length(); i++) {
            char endWord = txt.charAt(i);
            Object get = nowHash.get(endWord);
            if (get != null){
                nowHash = (Map) get;
                length++;
                String isEnd = (String) nowHash.get("isEnd");
                if("1".equals(isEnd)){
                    result = true;
                    wordLength = length;
                    if(STOP_AT_FIRST_END == mode){
                        break;
                    }
                }
            }else {
                break;
            }
        }
        // A one-character word such as "a" sets wordLength to 1, so it is dropped here and never
        // counts as a match.
        if(wordLength < MIN_WORD_LENGTH ){
            result = false;
        }
        return result ? wordLength : 0;
    }

    public static boolean containsSensitiveWord(String txt) {
        return containsWord(txt, MIN_WORD_LENGTH);
    }

    public static boolean containsWord(String txt, int minMarchTimes) {
        boolean flag = false;

        // The loop does not stop at the first hit, so it always scans the whole text.
        for (int i = 0; i < txt.length(); i++) {
            // The second argument is passed on as the match mode. The default of 2 is not
            // STOP_AT_FIRST_END, so each match runs on to the longest word.
            int matchLen = matchLength(txt, i, minMarchTimes);
            if (matchLen > 0) {
                flag = true;
            }
        }
        return flag;
    }

    public static Set<String> loadWordsFromAssets(Context context, String wordsFileName) {
        Set<String> filterWords = new HashSet<>();
        InputStreamReader read = null;
        try {
            read = new InputStreamReader(context.getResources().getAssets().open(wordsFileName));
            BufferedReader bufferedReader = new BufferedReader(read);
            String txt;
            // Each line, read with the platform default charset, becomes one word. Duplicates
            // collapse in the set, and an empty line adds nothing to the trie. If reading fails
            // partway, the words read so far are still returned.
            while ((txt = bufferedReader.readLine()) != null) {
                // 将敏感词加入到HashSet中
                filterWords.add(txt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (read != null) {
                try {
                    read.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filterWords;
    }

    public static String repeatChar(char c, int count) {
        String result = String.valueOf(c);
        // The loop starts at 1 because the first character is already in result, so a count of 0
        // or less still gives one character.
        for (int i = 1; i < count; i++) {
            result += c;
        }
        return result;
    }

    /**
     * 读敏感词库，将敏感词放入HashSet中
     */
    public static Set<String> loadWordsFromFile(String wordDatFile) {
        Set<String> wordSet = new HashSet<>();
        InputStreamReader read = null;
        try {
            File file = new File(wordDatFile);
            read = new InputStreamReader(new FileInputStream(file));
            BufferedReader bufferedReader = new BufferedReader(read);
            String txt;
            while ((txt = bufferedReader.readLine()) != null) {
                // 将敏感词加入到HashSet中
                wordSet.add(txt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (read != null) {
                try {
                    read.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return wordSet;
    }

    /**
     * 查找出输入txt文本中敏感词
     *
     * @param txt
     * @return txt中敏感词集合
     */
    public static Set<String> findWords(String txt) {
        return findWordsAtLeast(txt, MIN_WORD_LENGTH);
    }
    public static Set<String> findWordsAtLeast(String txt, int minUntis) {
        Set<String> words = new HashSet<>();
        for (int i = 0; i < txt.length(); i++) {
            int length = matchLength(txt, i, minUntis);
            // Once a word matches, the scan goes on after its end, so overlapping words starting
            // inside it are not reported. For "abcd" with a three-letter match at 0, the next
            // start is 3.
            if (length > 0) {    // 陪陪到了敏感词， 将敏感词加入到wordList中
                words.add(txt.substring(i, i + length));
                i = i + length - 1; // 减1的原因，是因为for会自增
            }
        }
        return words;
    }

    /**
     * 初始化敏感词库，将敏感词加入到HashMap中，构建DFA算法模型
     * @param wordsFile
     */
    public static void initFromAssets(Context context, String wordsFile) {
        // The read and the trie build both run on the single scheduler, not on the caller's
        // thread. A failure at either stage is only logged, and the earlier tree, if any, stays in
        // place.
        Observable.just(wordsFile).map(fileName -> loadWordsFromAssets(context.getApplicationContext(), fileName)).map(words -> {
            setWords(words);
            return new Object();
        }).subscribeOn(Schedulers.single()).subscribe(result -> {
            AudioLogger.INSTANCE.info(TAG, "init sensitive word success");
        }, throwable -> {
            AudioLogger.INSTANCE.info(TAG, "init sensitive word error");
        });
    }
    public static void initFromFile(String wordsFile) {
        if (wordTree != null){
            // The live tree is emptied at once, so queries match nothing until the new tree is
            // published.
            wordTree.clear();
        }
        Observable.just(wordsFile).map(WordFileLoader::readWords).map(words -> {
            setWords(words);
            return new Object();
        }).subscribeOn(Schedulers.single()).subscribe(result -> {
            AudioLogger.INSTANCE.info(TAG, "init sensitive word success");
        }, throwable -> {
            AudioLogger.INSTANCE.info(TAG, "init sensitive word error");
        });
    }

    /**
     * Synchronized so that only one build runs at a time. When two loads overlap, the last to
     * finish sets wordTree.
     */
    public synchronized static void setWords(Set<String> words){
        buildTree(words);
    }


    @SuppressWarnings("unchecked")
    public static void buildTree(Set<String> words){
        // The tree is a nested map per character: Character keys lead to child nodes, and the
        // String key "isEnd" holds "1" where a word ends. For "ab" and "abc" that gives
        // root{a:{isEnd:0,b:{isEnd:1,c:{isEnd:1}}}}. A new root is filled first and then assigned.
        HashMap tree = new HashMap(words.size());
        for (String word : words){
            Map now = tree;
            for (int i = 0; i < word.length(); i++) {
                char keyChar = word.charAt(i);
                Object tempChild = now.get(keyChar);
                if (tempChild != null) {
                    now = (Map) tempChild;
                }
                else {
                    Map<String, String> newChild = new HashMap<>();
                    newChild.put("isEnd", "0");
                    now.put(keyChar, newChild);
                    now = newChild;
                }
                if (i == word.length() - 1) {
                    now.put("isEnd", "1");
                }
            }
        }
        wordTree = tree;
    }

    /**
     * 替换敏感字字符
     */
    public static String replaceWords(String txt, String replaceChar){
        return replaceWordsAtLeast(txt, replaceChar, MIN_WORD_LENGTH);
    }

    public static String replaceWordsAtLeast(String txt, String replaceChar, int minUntis){
        String resultTxt = txt;
        Set<String> set = findWordsAtLeast(txt, minUntis);
        for(String word : set){
            // String.replace swaps every occurrence of the found word anywhere in the text, not
            // only the positions where it matched.
            resultTxt = resultTxt.replace(word,  replaceChar);
        }
        return resultTxt;
    }
    /**
     * 替换敏感字字符
     */
    public static String maskWords(String txt, char maskChar){
        return maskWordsAtLeast(txt, maskChar, MIN_WORD_LENGTH);
    }

    public static String maskWordsAtLeast(String txt, char maskChar, int minUntis){
        String resultTxt = txt;
        Set<String> set = findWordsAtLeast(txt, minUntis);
        for(String word : set){
            // Each word is covered by the same number of mask characters, so the text keeps its
            // length; "abc" with '*' becomes "***".
            resultTxt = resultTxt.replace(word,  repeatChar(maskChar, word.length()));
        }
        return resultTxt;
    }

}
