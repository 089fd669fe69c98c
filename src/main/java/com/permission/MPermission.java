/*
 * Asks Android for runtime permissions through a chained builder: with(activity) fixes the
 * activity, and setRequestCode and permissions store the request code and the permission names.
 * request() then checks each name and asks the system only for those not yet granted. The code set
 * here comes back with the result in the activity's onRequestPermissionsResult, so it must be set
 * before request(). printMPermissionResult is a static logging helper that needs no builder
 * instance.
 */
package com.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：MPermission.with(activity).setRequestCode(code).permissions(...).request()
 */
public class MPermission {
    private static final String TAG = "MPermission";
    private final Activity activity;
    /**
     * Stays 0 when setRequestCode is never called.
     */
    private int requestCode;
    /**
     * Starts as an empty array, so request() without a permissions() call asks for nothing.
     */
    private String[] permissions = new String[0];

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * 只申请尚未授予的权限，结果回到 activity 的 onRequestPermissionsResult
     */
    public void request() {
        // Filtering first keeps granted permissions out of the dialog, e.g. asking for CAMERA and
        // RECORD_AUDIO with CAMERA already granted sends only RECORD_AUDIO.
        List<String> denied = deniedPermissions(activity, permissions);
        // When everything is granted no request is made, so this call leads to no
        // onRequestPermissionsResult.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    /**
     * 打印权限授予情况
     *
     * @param preRequest true 申请前，false 申请后
     */
    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            // One line per permission, e.g. "before request: android.permission.CAMERA denied".
            Log.i(TAG, (preRequest ? "before" : "after") + " request: " + permission + (granted ? " granted" : " denied"));
        }
    }

    /**
     * Keeps the input order, and a name given twice is listed twice if it is not granted.
     */
    private static List<String> deniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
