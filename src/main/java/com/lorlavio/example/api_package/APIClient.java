/*
 * Builds the Retrofit client for the backend whose address Config holds, and wraps a single call's
 * answer in LiveData. getClient reads the base URL each time it runs, so Config.init must already
 * have run. A saved address change therefore applies to clients built afterwards. Calls made from
 * that client deliver their callbacks on the main thread, which liveData needs because
 * LiveData.setValue may only be called there.
 */
package com.lorlavio.example.api_package;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lorlavio.example.config.Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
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

    /** A LiveData that receives the call's answer, or null when the call fails. */
    public static <T> LiveData<T> liveData(Call<T> call) {
        MutableLiveData<T> data = new MutableLiveData<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit gives a null body for a non-2xx status, so an error answer also reaches
                // observers as null, the same as a failed call.
                data.setValue(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }
}
