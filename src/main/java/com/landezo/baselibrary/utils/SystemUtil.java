/*
 * Picks the external cache directory, falls back to internal cache when external storage is
 * unavailable, then makes the named subfolder there.
 */
package com.landezo.baselibrary.utils;

import android.content.Context;

import java.io.File;

public class SystemUtil {

    /**
     * 应用缓存目录（优先外部存储）下的 cacheDir 目录，不存在时创建
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, cacheDir);
        // mkdirs does nothing when the folder already exists.
        dir.mkdirs();
        return dir;
    }
}
