package com.lorlavio.example.teacher.views.activity.store;

import android.app.Activity;

/** Edits a store course (opened with "courseData"); not part of this app's jobs yet. */
public class CourseEditActivity extends Activity {}
