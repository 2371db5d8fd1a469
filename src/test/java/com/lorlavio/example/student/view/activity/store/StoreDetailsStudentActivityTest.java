package com.lorlavio.example.student.view.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.Gson;
import com.lorlavio.example.Harness;
import com.lorlavio.example.R;
import com.lorlavio.example.StandInScreens;
import com.lorlavio.example.student.dao.StoreStudentV2Data;
import com.razorpay.PaymentData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class StoreDetailsStudentActivityTest extends StandInScreens {
    /**
     * The store starts with no paid_payments list, so only tests that need a paid id add one.
     */
    private static final String DATA = "{courses:[{_id:'c1',name:'Physics',description:'Mechanics',cost:{base:1200,discount:200}}]}";
    private StoreDetailsStudentActivity activity;

    public StoreDetailsStudentActivityTest() {
        super(DATA);
    }

    @Before
    public void setUp() throws Exception {
        StoreStudentV2Data.CoursesBean course = new Gson().fromJson("{_id:'c1',name:'Physics'}", StoreStudentV2Data.CoursesBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsStudentActivity.class).putExtra("data", course);
        activity = open(StoreDetailsStudentActivity.class, intent);
    }

    private List<String> texts() {
        return texts(activity);
    }

    @Test
    public void buyOpensRazorpaysCheckoutWhichRefusesWithoutAKey() throws Exception {
        activity.findViewById(R.id.mbBuy).performClick();
        Harness.settle(backend);
        // Only part of the message is matched, and the whole text list is the failure message so a
        // miss shows what the screen did say.
        assertTrue(texts().toString(), texts().stream().anyMatch(text -> text.contains("Razorpay API key")));
        assertEquals(0, backend.store.getAsJsonArray("student_purchases").size());
    }

    @Test
    public void aPaidPaymentIsVerifiedAndTheCourseShowsPurchased() throws Exception {
        backend.store.add("paid_payments", new Gson().toJsonTree(new String[]{"pay_1"}));
        activity.onPaymentSuccess("pay_1", new PaymentData());
        Harness.settle(backend);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("Success"));
        assertTrue(texts.contains("Purchased"));
        // After a purchase the Buy button is disabled.
        assertFalse(activity.findViewById(R.id.mbBuy).isEnabled());
        // The purchase record keeps the payment id it was verified with.
        assertEquals("pay_1", backend.store.getAsJsonArray("student_purchases").get(0).getAsJsonObject().get("payment_id").getAsString());
    }

    @Test
    public void anUnpaidPaymentShowsTheStandInsErrorAndBuysNothing() throws Exception {
        activity.onPaymentSuccess("pay_9", new PaymentData());
        Harness.settle(backend);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("Payment pay_9 is not paid"));
        assertTrue(texts.contains("Buy now"));
        assertEquals(0, backend.store.getAsJsonArray("student_purchases").size());
    }

    @Test
    public void aFailedCallShowsTheErrorAndRetriesAfterTwoSeconds() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the test can go back online after the offline step.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        backend.stop();
        activity.onPaymentSuccess("pay_1", new PaymentData());
        Harness.settle(backend);
        assertTrue(texts().contains("Server error"));
        // offline when the retry is due: it is dropped with a toast
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // idleFor moves the looper clock 2 s ahead, which reaches the scheduled retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.onPaymentSuccess("pay_1", new PaymentData());
        Harness.settle(backend);
        backend = Harness.startBackend(DATA);
        backend.store.add("paid_payments", new Gson().toJsonTree(new String[]{"pay_1"}));
        Harness.settle(backend);
        // Still 0 served: settling passes real time but not looper time, so the retry has not
        // fired yet.
        assertEquals(0, backend.getServed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Harness.settle(backend);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("Success"));
        assertTrue(texts.contains("Purchased"));
    }
}
