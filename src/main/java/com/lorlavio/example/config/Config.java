/*
 * Reads the signed-in state and settings from one private SharedPreferences file, each under one
 * of the string keys here. init stores the file and an editor in static fields, and every getter
 * reads that field. A getter called before init therefore throws on a null reference. A missing
 * key gives a fixed default: false for the flags and DEFAULT_BASE_URL for the base URL.
 */
package com.lorlavio.example.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in state, kept in one preferences file that YourApplication opens.
 */
public class Config {
    /**
     * Renaming the file starts from an empty store, since keys saved in the old file are no longer
     * read.
     */
    public static final String PREFS = "example_prefs";
    public static final String JWT = "jwt";
    public static final String SELECTED_BATCH_ID = "selected_batch_id";
    public static final String INSTITUTE_NAME = "institute_name";
    public static final String USER_TYPE = "user_type";
    public static final String IS_ADMIN = "is_admin";
    public static final String BATCHES_EDIT_CREATE = "batches_edit_create";
    public static final String SCREENSHOT_MODE = "screenshot_mode";
    public static final String BASE_URL = "base_url";
    /** Razorpay's key for the store's checkout: no key is set here, so checkout reports an error. */
    public static final String RAZORPAY_KEY = "razorpay_key";
    /** The backend stand-in on this machine (stubs/backend), unless a setting says otherwise. */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /**
     * Static and set only by init, so the whole process shares one instance.
     */
    public static SharedPreferences preferences;
    /**
     * Changes made through this editor reach the file only after apply or commit.
     */
    public static SharedPreferences.Editor editor;

    public static void init(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static String getJwtToken() {
        return preferences.getString(JWT, "");
    }

    public static String getSelectedBatchId() {
        return preferences.getString(SELECTED_BATCH_ID, "");
    }

    public static String getInstituteName() {
        return preferences.getString(INSTITUTE_NAME, "");
    }

    public static String getUserType() {
        return preferences.getString(USER_TYPE, "");
    }

    public static boolean getIsAdmin() {
        return preferences.getBoolean(IS_ADMIN, false);
    }

    public static boolean getIsBatchesEditCreate() {
        return preferences.getBoolean(BATCHES_EDIT_CREATE, false);
    }

    public static boolean getScreenShotMode() {
        return preferences.getBoolean(SCREENSHOT_MODE, false);
    }

    public static String getRazorpayKey() {
        return preferences.getString(RAZORPAY_KEY, "");
    }

    public static String getBaseUrl() {
        return preferences.getString(BASE_URL, DEFAULT_BASE_URL);
    }
}
