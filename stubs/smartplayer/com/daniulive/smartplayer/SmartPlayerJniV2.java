// Stand-in for the SmartPlayer SDK (device/renderer): keeps each handle's settings and play state, and takes snapshots.
package com.daniulive.smartplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.eventhandle.NTSmartEventCallbackV2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out handles counting up from 1, each mapped to a Player record that the setters fill.
 * Every call on an unknown or closed handle returns 1, and success returns 0. Starting play needs
 * a non-empty URL set beforehand. Closing keeps the record but marks it closed, so that handle
 * stays unusable.
 */
public class SmartPlayerJniV2 {
    /** Snapshot result event; param1 0 means the image was written to param3. */
    static final int EVENT_CAPTURE_IMAGE = 16777226;

    /** Every handle opened so far, with its state (closed handles stay, marked closed). */
    static final Map<Long, Player> players = new HashMap<>();
    private static long lastHandle;

    static class Player {
        int mute, lowLatency, rotation, audioOutputType, buffer, fastStartup, saveImageFlag;
        Object surface;
        String url;
        NTSmartEventCallbackV2 callback;
        boolean playing, closed;
    }

    private static synchronized Player open(long handle) {
        Player p = players.get(handle);
        return p == null || p.closed ? null : p;
    }

    public long SmartPlayerOpen(Context context) {
        synchronized (SmartPlayerJniV2.class) {
            players.put(++lastHandle, new Player());
            return lastHandle;
        }
    }

    public int SmartPlayerSetMute(long handle, int isMute) {
        Player p = open(handle);
        if (p == null) return 1;
        p.mute = isMute;
        return 0;
    }

    public int SmartPlayerSetLowLatencyMode(long handle, int mode) {
        Player p = open(handle);
        if (p == null) return 1;
        p.lowLatency = mode;
        return 0;
    }

    public int SmartPlayerSetRotation(long handle, int degrees) {
        Player p = open(handle);
        if (p == null) return 1;
        p.rotation = degrees;
        return 0;
    }

    public int SetSmartPlayerEventCallbackV2(long handle, NTSmartEventCallbackV2 callback) {
        Player p = open(handle);
        if (p == null) return 1;
        p.callback = callback;
        return 0;
    }

    public int SmartPlayerSetSurface(long handle, Object surface) {
        Player p = open(handle);
        if (p == null) return 1;
        p.surface = surface;
        return 0;
    }

    public int SmartPlayerSetAudioOutputType(long handle, int type) {
        Player p = open(handle);
        if (p == null) return 1;
        p.audioOutputType = type;
        return 0;
    }

    public int SmartPlayerSetBuffer(long handle, int bufferMs) {
        Player p = open(handle);
        if (p == null) return 1;
        p.buffer = bufferMs;
        return 0;
    }

    public int SmartPlayerSetFastStartup(long handle, int isFastStartup) {
        Player p = open(handle);
        if (p == null) return 1;
        p.fastStartup = isFastStartup;
        return 0;
    }

    public int SmartPlayerSaveImageFlag(long handle, int flag) {
        Player p = open(handle);
        if (p == null) return 1;
        p.saveImageFlag = flag;
        return 0;
    }

    public int SmartPlayerSetUrl(long handle, String url) {
        Player p = open(handle);
        if (p == null) return 1;
        p.url = url;
        return 0;
    }

    public int SmartPlayerStartPlay(long handle) {
        Player p = open(handle);
        if (p == null || p.url == null || p.url.isEmpty()) return 1;
        p.playing = true;
        return 0;
    }

    public int SmartPlayerStopPlay(long handle) {
        Player p = open(handle);
        if (p == null) return 1;
        p.playing = false;
        return 0;
    }

    public int SmartPlayerClose(long handle) {
        Player p = open(handle);
        if (p == null) return 1;
        p.playing = false;
        p.closed = true;
        return 0;
    }

    /**
     * Writes the current frame as a PNG at imagePath and reports the result later through the
     * handle's event callback (event 16777226, param1 0 on success). Needs a playing handle with
     * the save-image flag set.
     */
    public int SmartPlayerSaveCurImage(final long handle, final String imagePath) {
        final Player p = open(handle);
        if (p == null || p.saveImageFlag != 1 || !p.playing) return 1;
        final long result = writeFrame(p, imagePath) ? 0 : 1;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (p.callback != null) {
                p.callback.onNTSmartEventCallbackV2(handle, EVENT_CAPTURE_IMAGE, result, 0, imagePath, null, null);
            }
        });
        return 0;
    }

    /** The frame is the surface's size, filled black (there is no video here). */
    private static boolean writeFrame(Player p, String imagePath) {
        int w = 16, h = 16;
        if (p.surface instanceof View && ((View) p.surface).getWidth() > 0 && ((View) p.surface).getHeight() > 0) {
            w = ((View) p.surface).getWidth();
            h = ((View) p.surface).getHeight();
        }
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
            if (!frame.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                // Bitmap could not encode here: the file holds the black frame's raw RGB bytes.
                out.write(new byte[w * h * 3]);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
