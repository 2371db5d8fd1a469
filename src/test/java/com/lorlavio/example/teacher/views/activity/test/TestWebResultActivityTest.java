/*
 * Checks TestWebResultActivity, which reads a result id from the "resultId" extra, fetches that
 * attempt and renders its result page in a WebView with a JavaScript bridge named Android. Through
 * Robolectric's ShadowWebView the tests inspect the HTML loaded as base64 data, the registered
 * bridge object, the window flags and the WebViewClient. They also call the bridge's close and the
 * client's link handling directly, as the page would.
 */
package com.lorlavio.example.teacher.views.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.lorlavio.example.R;
import com.lorlavio.example.StandInScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

public class TestWebResultActivityTest extends StandInScreens {
    /**
     * The attempts r1 and r2 carry different tokens. The tests expect r1 to load while r2 is
     * refused, so only the attempt whose token matches the caller is shown.
     */
    private static final String DATA = "{test_attempts:[{_id:'r1',token:'sample-token',test_id:'test1',marks:7,total_marks:10,"
            + "percentage:70,rank:3,answers:[{question:'3 x 3 = ?',answer:'6',correct_answer:'9'}]},"
            + "{_id:'r2',token:'other-token',test_id:'test1',marks:9,total_marks:10,percentage:90,rank:1,answers:[]}]}";

    public TestWebResultActivityTest() {
        super(DATA);
    }

    private TestWebResultActivity open(String resultId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestWebResultActivity.class).putExtra("resultId", resultId);
        return open(TestWebResultActivity.class, intent);
    }

    private static ShadowWebView web(TestWebResultActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    @Test
    public void loadsTheAttemptsResultPageSecurelyWithTheBridge() throws Exception {
        TestWebResultActivity activity = open("r1");

        ShadowWebView.LoadData page = web(activity).getLastLoadData();
        assertEquals("base64", page.encoding);
        // The page arrives base64-encoded and is decoded as UTF-8. The marks line is built from
        // marks 7, total 10 and percentage 70, and the answer line marks 6 against 9 as wrong.
        String html = new String(Base64.decode(page.data, Base64.DEFAULT), "UTF-8");
        assertTrue(html, html.contains("Marks: 7/10 (70%)"));
        assertTrue(html.contains("3 x 3 = ?<br>Your answer: 6, right answer: 9 (wrong)"));
        assertTrue(html.contains("Android.close()"));
        // The bridge must be registered under exactly the name the page's script calls, Android,
        // and the window must carry FLAG_SECURE.
        assertTrue(web(activity).getJavascriptInterface("Android") instanceof WebAppResultInterface);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void anUnknownOrAnotherUsersResultShowsTheError() throws Exception {
        // Both an id absent from the store and one with another token must load no page at all and
        // show the error text instead.
        for (String id : new String[]{"r9", "r2"}) {
            TestWebResultActivity activity = open(id);
            assertNull(web(activity).getLastLoadData());
            assertTrue(texts(activity).contains("Server error, please try again"));
        }
    }

    @Test
    public void thePagesCloseButtonEndsTheScreenWith105() throws Exception {
        TestWebResultActivity activity = open("r1");
        ((WebAppResultInterface) web(activity).getJavascriptInterface("Android")).close();
        // close is called on the bridge object directly, as the page's button would. Idling the
        // main looper lets any work it posts run before the result code 105 and finishing are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(105, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkOnThePageOpensInTheBrowserNotUnderTheBridge() throws Exception {
        TestWebResultActivity activity = open("r1");
        // WebResourceRequest is an interface, so a dynamic proxy whose every method returns the
        // link's Uri is enough to represent a click on that link.
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("https://example.org/page"));
        // Returning true means the WebView does not follow the link itself. The screen instead
        // starts an ACTION_VIEW intent for the same URL.
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.webview), link));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/page", started.getDataString());
    }
}
