package com.lorlavio.example.teacher.views.activity.batch;

import android.app.Activity;

/** Purchases of a paid batch. */
public class PaidPurchaseStudentsActivity extends Activity {}
