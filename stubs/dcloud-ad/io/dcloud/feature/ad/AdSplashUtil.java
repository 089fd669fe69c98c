// Stand-in for the DCloud 5+ runtime: ad settings of the app (app keys from the manifest's <meta-data>).
package io.dcloud.feature.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.ReflectUtils;

public class AdSplashUtil {
    /** The value of the application's <meta-data android:name="key">, "" when it has none. */
    public static String getAppKey(String key, String adTag) {
        Context context = ReflectUtils.getApplicationContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A numeric android:value is read back as a number, so the value is taken as text.
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Logger.d(adTag, key + " not set");
        return "";
    }
}
