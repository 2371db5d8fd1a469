/*
 * Runs once per process before any activity: it opens the preferences Config reads and sets up the
 * shared image loader.
 */
package com.lorlavio.example.application;

import android.app.Application;

import com.lorlavio.example.config.Config;
import com.lorlavio.example.student.dao.TestStartData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class YourApplication extends Application {
    /** The test StartTestActivity takes, handed over by TestInstructionsActivity. */
    public TestStartData.TestBean testBeanData;

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first because Config's getters and APIClient.getClient read the preferences this
        // opens.
        Config.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
