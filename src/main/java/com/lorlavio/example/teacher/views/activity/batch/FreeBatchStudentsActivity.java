package com.lorlavio.example.teacher.views.activity.batch;

import android.app.Activity;

/** Students of a free batch. */
public class FreeBatchStudentsActivity extends Activity {}
