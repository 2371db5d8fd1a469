/*
 * A single static slot shared by all screens, null until first set.
 */
package com.lorlavio.example.views.BaseView;

import android.app.Activity;

/**
 * The activity in front, kept by BaseActivity; screens use it as their context.
 */
public class Env {
    public static Activity currentActivity;
}
