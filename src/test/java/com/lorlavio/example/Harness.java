/*
 * Shared host steps for the screen tests and for Example, each either writing Config's shared
 * editor or driving Robolectric's main looper. Tests call them in this order: signIn and
 * startBackend (or pointAt) before a screen is built, settle after each action that may reach the
 * backend, then texts to read the result. Config.editor and the main looper are static, so what
 * one step leaves behind stays visible to the next.
 */
package com.lorlavio.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorlavio.example.config.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Does the host's part for tests and the Example: starts the backend stand-in, signs in, waits
 * for the calls, and reads what a screen shows.
 */
public class Harness {
    public static final String TOKEN = "sample-token";

    /** Starts the stand-in on a free loopback port with the given JSON and points the app at it. */
    public static Backend startBackend(String json) throws IOException {
        // Gson's parsing here accepts the unquoted keys and single quotes that the tests' DATA
        // strings use.
        return pointAt(Backend.start(0, new Gson().fromJson(json, JsonObject.class)));
    }

    public static Backend pointAt(Backend backend) {
        // commit() rather than apply() stores the URL before the method returns, ahead of any
        // screen's first call.
        Config.editor.putString(Config.BASE_URL, "http://127.0.0.1:" + backend.getPort() + "/").commit();
        return backend;
    }

    /** The signed-in state of the sample user: an admin teacher with the sample batch selected. */
    public static void signIn() {
        // Everything is written in one commit, overwriting whatever an earlier test left in these
        // keys.
        Config.editor.putString(Config.JWT, TOKEN)
                .putString(Config.SELECTED_BATCH_ID, "batch1")
                .putString(Config.INSTITUTE_NAME, "Sample Institute")
                .putString(Config.USER_TYPE, "teacher")
                .putBoolean(Config.IS_ADMIN, true)
                .putBoolean(Config.BATCHES_EDIT_CREATE, true)
                .commit();
    }

    /** Runs the main looper until the backend has been quiet for a while (at most 10 s). */
    public static void settle(Backend backend) throws InterruptedException {
        // For example, if one call is served 50 ms in and nothing follows, quietSince resets at
        // about 50 ms and the loop breaks at about 360 ms. A backend that never goes quiet ends at
        // the 10 s deadline with no error.
        long deadline = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        int served = backend.getServed();
        while (System.currentTimeMillis() < deadline) {
            // Idling first lets posted work start its backend calls before busy and served are
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            // isBusy catches a call still in progress, and a changed served count catches one that
            // began and ended between two checks.
            if (backend.isBusy() || backend.getServed() != served) {
                served = backend.getServed();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                break;
            }
            Thread.sleep(10);
        }
        // A last idle delivers responses that arrived after the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under root, in order, after a layout at phone size. */
    public static List<String> texts(View root) {
        // A fixed 480 by 800 layout before reading makes lists such as RecyclerView bind their
        // rows, so row texts are collected too.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so nothing beneath it is
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; buttons are collected as well, since they are TextViews.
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
