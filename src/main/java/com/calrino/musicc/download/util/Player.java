/*
 * Wraps one MediaPlayer at a time. The playing flag records what the caller wants and prepared
 * records whether the current player can start, so play or pause before preparation only updates
 * the flag and onPrepared honors it. Every public method is synchronized on the instance.
 */
package com.calrino.musicc.download.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 背景音乐播放器：playUrl 循环播放网络音乐，pause/play 暂停与继续，stop 释放。
 */
public class Player {
    private static final String TAG = "Player";
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playing;//是否应当在播放

    /**
     * 可在子线程调用，准备完成后开始播放（暂停中则不播放）
     */
    public synchronized void playUrl(String url) {
        // Releases any earlier player first so only one stream exists.
        release();
        playing = true;
        try {
            final MediaPlayer player = new MediaPlayer();
            mediaPlayer = player;
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(true);
            // The listener captures this player so onPrepared can ignore a callback from a player
            // that was since replaced.
            player.setOnPreparedListener(mp -> onPrepared(player));
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "playUrl error: " + e.getMessage());
            release();
        }
    }

    private synchronized void onPrepared(MediaPlayer player) {
        // Example: playUrl(a) then playUrl(b) before a is ready; a late callback from a finds
        // mediaPlayer is b and returns.
        if (player != mediaPlayer) {
            return;
        }
        prepared = true;
        if (playing) {
            player.start();
        }
    }

    public synchronized void play() {
        playing = true;
        // prepared true implies mediaPlayer is non-null, because release clears both together.
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public synchronized void pause() {
        playing = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public synchronized void stop() {
        playing = false;
        // MediaPlayer.stop is only valid once prepared, so an unprepared player is released
        // directly.
        if (prepared) {
            mediaPlayer.stop();
        }
        release();
    }

    /**
     * Not synchronized itself; it is called only from synchronized methods.
     */
    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
