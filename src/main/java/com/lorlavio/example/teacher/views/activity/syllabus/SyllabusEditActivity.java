package com.lorlavio.example.teacher.views.activity.syllabus;

import android.app.Activity;

/** The syllabus editor: only started here (with the syllabus under "data"), not built. */
public class SyllabusEditActivity extends Activity {}
