/*
 * Opens the class details screen for a newly created batch, passing the created batch's id under
 * "batch_id".
 */
package com.lorlavio.example.teacher.views.activity.batch;

import android.content.Intent;

import com.lorlavio.example.teacher.dao.CreateClassData;
import com.lorlavio.example.utils.Util;

/**
 * After a batch is created, opens its class details; the result that comes back is handled by
 * CreateBatchV2Activity.onActivityResult.
 */
class BatchCreatedRunnable implements Runnable {
    private final CreateBatchV2Activity activity;
    private final CreateClassData createClass;

    BatchCreatedRunnable(CreateBatchV2Activity activity, CreateClassData createClass) {
        this.activity = activity;
        this.createClass = createClass;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, ClassDetailTeacherActivity.class);
        // getBatch() is not checked here, so the runnable needs an answer that carries a batch.
        intent.putExtra("batch_id", createClass.getBatch().get_id());
        // The result returns to CreateBatchV2Activity with this request code, so any change here
        // must match what its onActivityResult checks.
        activity.startActivityForResult(intent, 111);
        // Called right after starting the screen, because overridePendingTransition applies to the
        // transition just requested.
        Util.startAct(activity);
    }
}
