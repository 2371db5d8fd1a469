/*
 * Shows one store course to a student and runs its purchase. onCreate reads the course summary
 * passed in the intent and fetches the full course with the JWT; bindCourse then fills the name,
 * the description and the buy button. The buy button opens Razorpay's checkout, and Razorpay calls
 * back onPaymentSuccess or onPaymentError on this activity. On success a progress dialog is shown
 * and the payment id goes to the backend for verification. The course field, set by the fetch, is
 * what both the checkout and the verification read.
 */
package com.lorlavio.example.student.view.activity.store;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.lorlavio.example.R;
import com.lorlavio.example.api_package.APIClient;
import com.lorlavio.example.api_package.APIInterface;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.student.dao.StoreDetailStudentData;
import com.lorlavio.example.student.dao.StoreStudentV2Data;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

import org.json.JSONObject;

/**
 * Buys a store course (from the store list, "data") through Razorpay's checkout and has the
 * backend verify the payment; PurchaseCallback takes the verification's answer.
 */
public class StoreDetailsStudentActivity extends BaseActivity implements PaymentResultWithDataListener {
    CoordinatorLayout coordinatorLayout;
    /**
     * Set only when the course fetch answers with code 200.
     */
    StoreDetailStudentData.CourseBean course;
    private TextView nameView, descriptionView;
    private MaterialButton buyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details_student);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        nameView = findViewById(R.id.txtName);
        descriptionView = findViewById(R.id.txtDescription);
        buyButton = findViewById(R.id.mbBuy);
        // The activity itself is the listener, so taps go to its onClick.
        buyButton.setOnClickListener(this);
        StoreStudentV2Data.CoursesBean data = (StoreStudentV2Data.CoursesBean) getIntent().getSerializableExtra("data");
        // Without the course summary there is no id to fetch, so the screen stops after the error
        // message.
        if (data == null) {
            Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
            return;
        }
        APIClient.liveData(APIClient.getClient().create(APIInterface.class).storeDetailsTeacherV2(Config.getJwtToken(), data.get_id())).observe(this, resp -> {
            // A failed call gives null, and any code other than 200 also counts as a failure.
            if (resp != null && resp.getCode() == 200) {
                course = resp.getCourse();
                bindCourse(course);
            } else
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
        });
    }

    /** Shows the course, with the buy button until it is purchased. */
    void bindCourse(StoreDetailStudentData.CourseBean course) {
        nameView.setText(course.getName());
        descriptionView.setText(course.getDescription());
        buyButton.setVisibility(View.VISIBLE);
        buyButton.setEnabled(!course.isPurchased());
        buyButton.setText(course.isPurchased() ? "Purchased" : "Buy now");
    }

    /** Asks the backend to verify a payment for the course and mark it purchased. */
    void verifyPayment(PaymentData data, String id) {
        APIClient.getClient().create(APIInterface.class).verifyPayment(Config.getJwtToken(), course.get_id(), id)
                .enqueue(new PurchaseCallback(this, data, id));
    }

    /** The buy button: Razorpay's checkout for the course's price (base less its discount in percent, in paise). */
    @Override
    public void onClick(View v) {
        try {
            JSONObject options = new JSONObject();
            options.put("name", course.getName());
            options.put("description", course.getDescription());
            options.put("currency", "INR");
            // Base times (100 - discount) gives the discounted price in paise: a base of 500 with
            // a 10 percent discount gives 500 × 90 = 45000 paise, that is 450 rupees.
            options.put("amount", course.getCost().getBase() * (100 - course.getCost().getDiscount()));
            Checkout checkout = new Checkout();
            checkout.setKeyID(Config.getRazorpayKey());
            // Checkout reports back through this activity's PaymentResultWithDataListener methods.
            checkout.open(this, options);
        } catch (Exception e) {
            Util.showErrorSnackBar(coordinatorLayout, e.getMessage(), Env.currentActivity);
        }
    }

    @Override
    public void onPaymentSuccess(String paymentId, PaymentData data) {
        // The dialog covers the screen while the backend verifies the payment.
        Util.showProDialog(Env.currentActivity);
        verifyPayment(data, paymentId);
    }

    @Override
    public void onPaymentError(int code, String description, PaymentData data) {
        // Razorpay's description is shown as is; the course stays unpurchased and the buy button
        // stays enabled.
        Util.showErrorSnackBar(coordinatorLayout, description, Env.currentActivity);
    }
}
