package com.lorlavio.example.teacher.views.activity.batch;

import android.app.Activity;

/** Students of a private batch. */
public class PrivateBatchStudentsActivity extends Activity {}
