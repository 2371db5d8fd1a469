/*
 * Bridge object exposed to the result page's JavaScript; its one method closes the screen by
 * sending a back press to the result activity.
 */
package com.lorlavio.example.teacher.views.activity.test;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The "Android" bridge of the result page: its close button ends the screen as back does.
 */
public class WebAppResultInterface {
    /**
     * Used only for its UI thread; resultActivity is the one whose back handling runs.
     */
    private final Activity activity;
    private final TestWebResultActivity resultActivity;

    public WebAppResultInterface(Activity activity, TestWebResultActivity resultActivity) {
        this.activity = activity;
        this.resultActivity = resultActivity;
    }

    /** Called by the page on a background thread, so the screen is closed on the main one. */
    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(resultActivity::onBackPressed);
    }
}
