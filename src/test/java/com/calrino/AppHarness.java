package com.calrino;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.MyWebView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.dcloud.feature.internal.sdk.HostWebview;
import stubserver.GameServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its users do: the launcher on the DCloud stand-in, the web app's bridge calls, the game's server stand-in. */
public class AppHarness {
    public final MyWebView launcher;
    public final HostWebview webview;
    /** Drives the activity openStarted created last. */
    public ActivityController<?> started;

    public AppHarness() throws java.io.IOException {
        GameServer.start();
        launcher = Robolectric.buildActivity(MyWebView.class).setup().get();
        idle();
        webview = (HostWebview) ((ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** The web app calls the plug-in through the bridge. */
    public void call(String method, JSONArray args) throws Exception {
        webview.execFeature("HGDQPlugin", method, args);
        idle();
    }

    /** Starts the activity the app asked for last, as the system would, and returns it once created. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T openStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            System.out.println("   (outside the app: " + intent + ")");
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            started = controller;
            T activity = controller.get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run for the given time: the clock moves on and replies from the server arrive. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            pause(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets the app run until the condition holds (at most ten seconds of app time); returns whether it did. */
    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            run(50);
        }
        return condition.getAsBoolean();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Values of one field in the requests the server got at an endpoint for a machine and user. */
    public static List<String> sent(String endpoint, String mid, String uid, String field) {
        List<String> values = new ArrayList<>();
        for (JsonObject p : GameServer.requests(endpoint, mid)) {
            if (p.get("user_id").getAsString().equals(uid)) {
                values.add(p.get(field).getAsString());
            }
        }
        return values;
    }

    /** The texts of the visible views of an activity's window, in layout order. */
    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The drawable resource a view's background was made from. */
    public static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** The first of the activity's fragments of that type, or null. */
    public static <T> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The texts of the visible views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
