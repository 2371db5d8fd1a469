/*
 * Runs a delayed retry of a payment verification: with internet it shows the progress dialog and
 * calls the activity's verifyPayment with the callback's saved data and id, otherwise it only
 * shows a no-internet toast.
 */
package com.lorlavio.example.student.view.activity.store;

import com.lorlavio.example.R;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.Env;

class RetryPurchaseTask implements Runnable {
    final PurchaseCallback owner;

    RetryPurchaseTask(PurchaseCallback o) {
        owner = o;
    }

    @Override
    public void run() {
        if (Util.hasInternet(Env.currentActivity)) {
            Util.showProDialog(Env.currentActivity);
            owner.activity.verifyPayment(owner.data, owner.id);
        } else {
            Util.showToast(owner.activity.getResources().getString(R.string.no_internet));
        }
    }
}
