package com.calrino;

import android.app.Activity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The README's start command: starts the game's server stand-in and the launcher, then plays the web app's part with
 * each line of the calls file (-Dcalls=FILE): a plug-in method name and its JSON argument array. After each call the app
 * runs a few seconds; the foreground activity and the visible texts of its views are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHarness app = new AppHarness();
        Deque<Activity> screens = new ArrayDeque<>();
        screens.push(app.launcher);
        show("start", screens);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/calls.txt")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            app.call(line.substring(0, space), new JSONArray(line.substring(space + 1)));
            for (Activity opened; (opened = app.openStarted()) != null; ) {
                screens.push(opened);
            }
            AppHarness.run(3000);
            show(line.substring(0, space), screens);
        }
    }

    private static void show(String step, Deque<Activity> screens) {
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            screens.pop();
        }
        Activity top = screens.peek();
        System.out.println("== " + step + " -> " + top.getClass().getName());
        System.out.println("   " + AppHarness.texts(top));
    }
}
