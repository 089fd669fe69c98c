/*
 * Turns image paths from the server into full URLs on a fixed media host.
 */
package com.calrino.util;

import android.content.Context;
import android.text.TextUtils;

public class ImageUtil {
    private static final String MEDIA_URL = "http://media.example";

    /**
     * 服务器返回的相对路径补全为完整地址，已是 http 地址或为空时原样返回
     */
    public static String setTrueImg(String path) {
        // Any path starting with http, https included, passes through unchanged.
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            return path;
        }
        // Adds a slash only when missing: img/a.png and /img/a.png both become
        // MEDIA_URL/img/a.png.
        return MEDIA_URL + (path.startsWith("/") ? "" : "/") + path;
    }

    /**
     * The context argument is not used.
     */
    public static String setTrueImg(Context context, String path) {
        return setTrueImg(path);
    }
}
