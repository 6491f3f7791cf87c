/*
 * Holds two helpers for JSON text. One removes tabs and newlines and then trims the result. The
 * other re-indents a JSON string with newlines and tabs by scanning it one character at a time.
 */
package app.net;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtils {
    /**
     * 去除字符串中的制表符和换行符，并去掉首尾空白
     */
    public static String stripWhitespace(String str) {
        // Only tab and newline characters are deleted everywhere; trim then drops any other
        // leading or trailing characters up to space, such as carriage returns.
        Pattern p = Pattern.compile("[\t\n]");
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 格式化json字符串
     */
    public static String formatJson(String jsonStr) {
        StringBuilder jsonForMatStr = new StringBuilder();
        int level = 0;//缩进次数
        // The scan does not track quotes, so every brace, bracket or comma breaks the line, even
        // inside a string value.
        for(int index = 0; index < jsonStr.length(); index++)//逐个处理字符串中的字符
        {
            char c = jsonStr.charAt(index);//获取当前字符

            switch(c) {
                case '{':
                case '[':
                    jsonForMatStr.append(c).append('\n');//遇到"{"和"["要换行，然后增加缩进。
                    level++;
                    for(int j = 0; j < level; j++) {
                        jsonForMatStr.append('\t');
                    }
                    break;
                case ',':
                    jsonForMatStr.append(c).append('\n');//遇到","要换行，保持当前缩进
                    for(int j = 0; j < level; j++) {
                        jsonForMatStr.append('\t');
                    }
                    break;
                case '}':
                case ']':
                    jsonForMatStr.append('\n');//遇到"}"和"]"要先换行，然后减少缩进。
                    // For {"a":1} the output is "{", a newline, one tab, "a":1, a newline, then
                    // "}"; level goes 0, 1, 0. On unbalanced input level can drop below zero, and
                    // then the inner loop adds no tabs.
                    level--;
                    for(int j = 0; j < level; j++) {
                        jsonForMatStr.append('\t');
                    }
                    jsonForMatStr.append(c);//添加当前字符
                    break;
                default:
                    jsonForMatStr.append(c);
                    break;
            }
        }
        return jsonForMatStr.toString();
    }
}
