package com.lorlavio.example.student.view.activity.store;

import android.app.Activity;

/** A course section's content for a student (opened from the course details; not built here). */
public class SectionDetailsStudentActivity extends Activity {}
