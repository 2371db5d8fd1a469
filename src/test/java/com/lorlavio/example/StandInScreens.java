package com.lorlavio.example;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.Backend;

/**
 * What the screen tests share: each test signs in and gets the backend stand-in started with the
 * subclass's JSON, stopped after it. A subclass's own @Before runs after this one's.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInScreens {
    private final String data;
    /**
     * A new one each test; protected so tests can read its store, stop it or replace it.
     */
    protected Backend backend;

    protected StandInScreens(String data) {
        this.data = data;
    }

    /**
     * Material's SnackbarManager is a singleton that outlives a test's looper: a snackbar left
     * current by an earlier test would hold the next one back, so each test starts without it.
     */
    @Before
    public void startStandIn() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        Harness.signIn();
        // Started after signIn, and both happen before any subclass @Before opens a screen.
        backend = Harness.startBackend(data);
    }

    @After
    public void stopStandIn() {
        backend.stop();
    }

    /** Builds and sets up the screen with the intent (null: no extras) and lets its calls finish. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // A null intent lets Robolectric use a plain intent for the class.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Harness.settle(backend);
        return activity;
    }

    /** The texts the screen shows. */
    protected static List<String> texts(Activity activity) {
        return Harness.texts(activity.getWindow().getDecorView());
    }
}
