/*
 * Handles the server's answer to a payment verification. A body whose own code is 200 marks the
 * activity's course as purchased and rebinds it. An error response shows the server's error text.
 * A network failure schedules a RetryPurchaseTask, which calls the activity's verifyPayment with
 * the same payment data and id.
 */
package com.lorlavio.example.student.view.activity.store;

import android.os.Handler;
import android.text.TextUtils;

import com.razorpay.PaymentData;
import com.lorlavio.example.R;
import com.lorlavio.example.dao.GenericData;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.Env;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PurchaseCallback implements Callback<GenericData> {
    /**
     * RetryPurchaseTask reads activity, data and id back from this callback, so a retry reuses
     * exactly what this request was made with.
     */
    final StoreDetailsStudentActivity activity;
    final PaymentData data;
    final String id;

    PurchaseCallback(StoreDetailsStudentActivity activity, PaymentData data, String id) {
        this.activity = activity;
        this.data = data;
        this.id = id;
    }

    @Override
    public void onFailure(Call<GenericData> call, Throwable t) {
        System.out.println(t.getCause());
        Util.dismissProDialog();
        Util.showErrorSnackBar(activity.coordinatorLayout, activity.getResources().getString(R.string.server_error), Env.currentActivity);
        if (data != null) {
            // retry the request after a short delay
            new Handler().postDelayed(new RetryPurchaseTask(this), 2000);
        }
    }

    @Override
    public void onResponse(Call<GenericData> call, Response<GenericData> response) {
        Util.dismissProDialog();
        // A successful HTTP status with no body also takes this error branch.
        if ((response.body() == null) || !response.isSuccessful()) {
            try {
                JSONObject errorObject = new JSONObject(response.errorBody().string());
                // The text prefers the "error" field and falls back to "message" only when "error"
                // is absent or empty; with neither, the snackbar gets an empty string. For
                // example, {"message":"Invalid"} shows "Invalid".
                String error = errorObject.has("error") ? errorObject.getString("error") : "";
                error = TextUtils.isEmpty(error) ? errorObject.has("message") ? errorObject.getString("message") : "" : error;
                Util.showErrorSnackBar(activity.coordinatorLayout, error, Env.currentActivity);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            GenericData d = response.body();
            // The HTTP status alone is not enough: the body's own code must also be 200 before the
            // course is marked purchased and the page is rebound.
            if (d != null && d.getCode() == 200) {
                Util.showSuccessSnackBar(activity.coordinatorLayout, "Success", Env.currentActivity);
                activity.course.setPurchased(true);
                activity.bindCourse(activity.course);
            }
        }
    }
}
