/*
 * Uploads a local image file to the game server as a multipart form POST and blocks the calling
 * thread until the reply arrives. The reply body text is returned, or null when the request throws
 * or the status is not successful.
 */
package com.Utilities;

import android.util.Log;

import com.model.BaseAppModel;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传图片到服务器（同步，需在子线程调用）
 */
public class UploadUtil {
    private static final String TAG = "UploadUtil";
    private static final String UPLOAD_PATH = "doll_uploadImg.do";

    /**
     * @param path 本地图片路径
     * @return 服务器返回的内容，失败为 null
     */
    public String uploadPicToWebServer(String path) {
        File file = new File(path);
        // The file goes under form field "file" with its own name and is always labeled image/png,
        // whatever its real format.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
                .build();
        // The base URL from BaseAppModel is joined to UPLOAD_PATH with no separator added, so any
        // slash between them must come from getBaseUrl().
        Request request = new Request.Builder()
                .url(BaseAppModel.INSTANCE.gameModel().getBaseUrl() + UPLOAD_PATH)
                .post(body)
                .build();
        // try-with-resources closes the response, so the body is read into a string before the
        // block ends.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.e(TAG, "upload fail code=" + response.code());
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            Log.e(TAG, "upload error: " + e.getMessage());
            return null;
        }
    }
}
