package com.lorlavio.example.teacher.views.activity.notification;

import android.app.Activity;

/** The teacher's notifications, including requests to join a batch. */
public class NotificationTeacherActivity extends Activity {}
