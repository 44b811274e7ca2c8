/*
 * Turns lightly marked-up text into a Spanned for a TextView: each ###text### run becomes a font
 * tag in the given color, and newlines become HTML line breaks.
 */
package com.garverix.component.pop.dialog.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 解析工具类
 */

public class ParseUtils {
    /**
     * 内容替换
     *
     * @param contentText
     * @param color
     * @return
     */
    public static Spanned replaceColor(String contentText, String color) {
        if (TextUtils.isEmpty(contentText)) {
            return Html.fromHtml("");
        }
        // For "Pay ###5 coins### now", group 1 is "###5 coins###" and group 2 is "5 coins"; the
        // inner text cannot contain '#'.
        Matcher m = Pattern.compile("(###([^#]*)###)").matcher(contentText);
        while (m.find()) {
            contentText = contentText.replace(m.group(1), "<font color=\"" + color + "\">" + m.group(2) + "</font>");
        }
        return Html.fromHtml(contentText.replaceAll("\n", "<br>"));
    }
}
