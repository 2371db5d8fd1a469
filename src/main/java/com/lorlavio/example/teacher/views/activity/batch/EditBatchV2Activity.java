package com.lorlavio.example.teacher.views.activity.batch;

import android.app.Activity;

/** Edits a batch (opened from the class details with the batch's data). */
public class EditBatchV2Activity extends Activity {}
