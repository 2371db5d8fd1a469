package com.lorlavio.example.teacher.views.activity.batch;

import android.app.Activity;

/** Plays a video material (opened with "videoId" and "id"); not part of this app's jobs yet. */
public class WatchVideoActivity extends Activity {}
