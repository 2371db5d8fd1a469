package com.lorlavio.example.student.view.activity.test;

import android.app.Activity;

/** Takes the test handed over in YourApplication.testBeanData. */
public class StartTestActivity extends Activity {}
