package com.lorlavio.example.teacher.views.activity.batch;

import android.app.Activity;

/** Blocked students of a free batch. */
public class FreeBatchBlockStudentsActivity extends Activity {}
