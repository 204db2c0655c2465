/*
 * Strips markup with three regular expressions applied in a fixed order.
 */
package com.norderen.edu.common.util;

import java.util.regex.Pattern;

/**
 * 去掉 HTML 标签，得到纯文本（分享描述等用）
 */
public class HtmlUtil {
    /**
     * The lazy [\s\S]*? lets a block span several lines and stop at its first closing tag, so two
     * script blocks do not swallow the text between them. Matching ignores case.
     */
    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    /**
     * Removes any remaining <...> tag but keeps the text between tags, so "<p>Hi</p>" becomes
     * "Hi".
     */
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /**
     * 先去掉 script 和 style 块（连同内容），再去掉其余标签，最后去掉首尾空白。null 返回空字符串。
     */
    public static String delHTMLTag(String htmlStr) {
        if (htmlStr == null) {
            return "";
        }
        htmlStr = SCRIPT.matcher(htmlStr).replaceAll("");
        htmlStr = STYLE.matcher(htmlStr).replaceAll("");
        htmlStr = TAG.matcher(htmlStr).replaceAll("");
        return htmlStr.trim();
    }
}
