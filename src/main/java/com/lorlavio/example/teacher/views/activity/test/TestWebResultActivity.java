/*
 * Shows a test result as a page rendered in a secure WebView. onCreate reads the result id from
 * the intent and sets up the WebView at once. For a non-empty id it then fetches the result HTML
 * over Retrofit, sending the JWT token from Config. A successful body is Base64-encoded and loaded
 * as inline HTML. Link taps leave the app for the browser, and page scripts can reach a
 * WebAppResultInterface exposed as "Android". A progress dialog shows while the request runs and
 * while the page loads; onPageFinished or an error path closes it.
 */
package com.lorlavio.example.teacher.views.activity.test;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorlavio.example.R;
import com.lorlavio.example.api_package.APIClient;
import com.lorlavio.example.api_package.APIInterface;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestWebResultActivity extends BaseActivity {

    private CoordinatorLayout coordinatorLayout;
    private WebView webView;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Stays empty when the intent has no "resultId" extra, and then no request is made.
     */
    private String resultId = "";

    /**
     * Without a connection this only shows a toast and never opens the dialog. On success the
     * dialog stays up until onPageFinished closes it.
     */
    private void fetchTestResult(String testId) {

        if (Util.hasInternet(Env.currentActivity)) {
            Util.showProDialog(Env.currentActivity);

            APIInterface apiService = APIClient.getClient().create(APIInterface.class);
            Call<ResponseBody> call = apiService.testResult(Config.getJwtToken(), testId);

            // Retrofit delivers these callbacks on the main thread on Android, so loadResultHtml
            // can use the WebView directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // Only 2xx responses are treated as HTML; any other status goes to the else
                    // branch.
                    if (response.isSuccessful()) {
                        try {
                            // string() reads and closes the body. An IOException shows the
                            // server error as the error response branch does.
                            String htmlText = response.body().string();

                            loadResultHtml(htmlText);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Util.dismissProDialog();
                            Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
                        }
                    } else {
                        Util.dismissProDialog();
                        Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("FILE", "error");
                    // Network and conversion failures end up here, and the dialog opened above is
                    // closed as in the error response path.
                    Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
                    Util.dismissProDialog();
                }
            });
        } else {
            Util.showToast(getResources().getString(R.string.no_internet));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

            webView = (WebView) findViewById(R.id.webview);

            // Configure the web view
            webView.setWebChromeClient(new WebChromeClient());
            WebSettings webSettings = webView.getSettings();
            // Scripts and DOM storage are turned on for the result page. SINGLE_COLUMN lays
            // content out in one column as wide as the view.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            WebAppResultInterface webAppResultInterface = new WebAppResultInterface(Env.currentActivity, TestWebResultActivity.this);
            // Page scripts see this object as window.Android; on API 17+ only its methods marked
            // as JavaScript interfaces can be called.
            webView.addJavascriptInterface(webAppResultInterface, "Android");

            webView.setWebViewClient(new WebViewClient() {

                @Override
                @TargetApi(24)
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // On API 24+ this overload is used. A link opens in the browser, so no page other
                    // than the result ever reaches the "Android" bridge.
                    startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                    // Returning true stops the WebView from loading the URL itself.
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only older platforms reach this overload. It opens the link in the browser as
                    // the overload above does.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    Log.e("URL", url);
                    return true;
                }


                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.e("URL", url);
                    // This is the normal close for the dialog opened in fetchTestResult and
                    // onPageStarted.
                    Util.dismissProDialog();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.e("URL", url);
                    // Shows a loading message whenever a page starts, including the inline result
                    // load.
                    Util.showProMessageDialog(Env.currentActivity, "Loading Result...");
                }


            });

            // Records the screen name for analytics only if the view setup above did not throw.
            firebaseAnalytics.setCurrentScreen(this, "Teacher Test Result", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The HTML goes through Base64 so that characters such as '#' and '%' in the markup are not
     * read as URL syntax by loadData.
     */
    private void loadResultHtml(String htmlText) {
        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android and matches
            // the charset declared below.
            byte[] data = htmlText.getBytes();
            // NO_PADDING drops the trailing '=' characters; for example, 4 bytes encode to 6
            // characters instead of 8.
            String base64_data = Base64.encodeToString(data, Base64.NO_PADDING);

            webView.loadData(base64_data, "text/html; charset=UTF-8", "base64");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {
        // The result code 105 has to be set before super.onBackPressed finishes the activity, or
        // the caller gets the default result.
        setResult(105);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultId = getIntent().hasExtra("resultId") ? getIntent().getStringExtra("resultId") : "";
        setContentView(R.layout.activity_test_web_student);
        // FLAG_SECURE blocks screenshots of the result and shows the screen blank in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // On the main thread, runOnUiThread runs initWebView immediately, so webView exists before
        // fetchTestResult can load into it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initWebView();
            }
        });

        if (!TextUtils.isEmpty(resultId)) {
            fetchTestResult(resultId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's internal resources once the activity is gone.
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes pause and resume on to the WebView so it suspends its own work while the activity
        // is not in front.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
}
