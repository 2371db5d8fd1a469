package com.lorlavio.example.teacher.views.activity.batch;

import android.app.Activity;

/** Students of a monthly subscription batch. */
public class PaidSubcriptionBatchStudentsActivity extends Activity {}
