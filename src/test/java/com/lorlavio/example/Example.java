package com.lorlavio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * The start: does the Android host's part and no more. It starts the backend stand-in with
 * stubs/backend/data.json, signs in as the sample user, opens the screen named by -Dscreen
 * (a class under com.lorlavio.example) with the extras of -Dextras (a JSON object: strings,
 * ints and booleans as themselves, a Serializable as {"class.Name": {its JSON}}), lets its
 * calls finish and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Backend backend = Harness.pointAt(Backend.start(0, "stubs/backend/data.json"));
        try {
            Harness.signIn();
            // The property is a class name relative to com.lorlavio.example, and the teacher
            // management screen is the default; an unknown name throws ClassNotFoundException and
            // ends the run before anything is shown.
            Class<?> screen = Class.forName("com.lorlavio.example." + System.getProperty("screen",
                    "teacher.views.activity.usermanagement.TeacherManagementActivity"));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            // The default "{}" gives no extras, and a property that is not a JSON object makes
            // Gson fail here.
            JsonObject extras = new Gson().fromJson(System.getProperty("extras", "{}"), JsonObject.class);
            for (Map.Entry<String, JsonElement> extra : extras.entrySet()) {
                putExtra(intent, extra.getKey(), extra.getValue());
            }
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
            View root = activity.getWindow().getDecorView();
            // Settles before the web pages are finished, so pages loaded in response to backend
            // data are found too.
            Harness.settle(backend);
            // Robolectric renders no web page: the host finishes each page load, as a device does.
            for (WebView web : views(root, WebView.class)) {
                // Only WebViews that received loadData and have a client are finished; other pages
                // are left alone.
                if (shadowOf(web).getLastLoadData() != null && shadowOf(web).getWebViewClient() != null) {
                    shadowOf(web).getWebViewClient().onPageStarted(web, "data:", null);
                    shadowOf(web).getWebViewClient().onPageFinished(web, "data:");
                }
            }
            System.out.println("== " + screen.getSimpleName());
            for (String text : Harness.texts(root)) {
                System.out.println(text);
            }
            // What shows beyond the text views: a web page's text, and a drop-down's choices.
            for (WebView web : views(root, WebView.class)) {
                ShadowWebView.LoadData page = shadowOf(web).getLastLoadData();
                if (page != null) {
                    // Data loaded with "base64" encoding is decoded as UTF-8 first. Tags are then
                    // replaced by spaces and whitespace runs collapsed, so "<p>Hi</p><p>there</p>"
                    // becomes " Hi  there " and prints as "Hi there".
                    String html = "base64".equals(page.encoding) ? new String(Base64.decode(page.data, Base64.DEFAULT), StandardCharsets.UTF_8) : page.data;
                    System.out.println("== page: " + html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
                }
            }
            for (AutoCompleteTextView field : views(root, AutoCompleteTextView.class)) {
                // The adapter test sits in the loop condition, so a field with no adapter prints
                // nothing; each item prints through its toString.
                for (int i = 0; field.getAdapter() != null && i < field.getAdapter().getCount(); i++) {
                    System.out.println("== choice: " + field.getAdapter().getItem(i));
                }
            }
            // Only the most recent dialog is looked at, and only while it is still showing; a
            // dismissed one prints nothing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                for (String text : Harness.texts(dialog.getWindow().getDecorView())) {
                    System.out.println(text);
                }
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            }
        } finally {
            backend.stop();
        }
    }

    /** The views of the given type under root. */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        // Walks depth first in child order, and a matching view is not searched further, so a
        // match nested inside another match is never returned.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Turns one JSON extra into the matching typed putExtra. Arrays and null are not accepted,
     * because getAsJsonPrimitive throws for them. A number always goes in as an int, so 2.5 is
     * read through BigDecimal and arrives as 2.
     */
    private static void putExtra(Intent intent, String key, JsonElement value) throws ClassNotFoundException {
        if (value.isJsonObject()) {
            // Only the first entry is read and any others are ignored; an empty object throws
            // NoSuchElementException.
            Map.Entry<String, JsonElement> typed = value.getAsJsonObject().entrySet().iterator().next();
            Class<?> type = Class.forName("com.lorlavio.example." + typed.getKey());
            // A class that is not Serializable fails this cast with ClassCastException.
            intent.putExtra(key, (Serializable) new Gson().fromJson(typed.getValue(), type));
            return;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            intent.putExtra(key, primitive.getAsBoolean());
        } else if (primitive.isNumber()) {
            intent.putExtra(key, primitive.getAsInt());
        } else {
            intent.putExtra(key, primitive.getAsString());
        }
    }
}
