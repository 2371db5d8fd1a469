package com.lorlavio.example.api_package;

import android.os.Handler;
import android.os.Looper;

import com.lorlavio.example.config.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /** Callbacks run on the main thread, as they do on a device. */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(Config.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
