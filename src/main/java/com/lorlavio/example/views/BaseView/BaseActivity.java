/*
 * Sets Env.currentActivity when an activity is created and again when it resumes, so the field
 * follows whichever of these screens last came to the front.
 */
package com.lorlavio.example.views.BaseView;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: keeps Env.currentActivity pointing at the activity in front.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Env.currentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again here because coming back from another screen leaves the field on that screen,
        // which set it in its own onCreate and onResume.
        Env.currentActivity = this;
    }
}
