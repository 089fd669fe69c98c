/*
 * Wraps one shared Gson instance, which is thread-safe, and turns any parse failure into null.
 */
package com.landezo.baselibrary.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * 解析 json，不能解析（或为空）时返回 null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
