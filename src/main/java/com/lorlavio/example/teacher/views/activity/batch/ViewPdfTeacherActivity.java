package com.lorlavio.example.teacher.views.activity.batch;

import android.app.Activity;

/** Shows a PDF material (opened with "url" and "id"); not part of this app's jobs yet. */
public class ViewPdfTeacherActivity extends Activity {}
