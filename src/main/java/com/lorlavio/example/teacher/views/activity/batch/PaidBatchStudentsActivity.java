package com.lorlavio.example.teacher.views.activity.batch;

import android.app.Activity;

/** Students of a batch paid once. */
public class PaidBatchStudentsActivity extends Activity {}
