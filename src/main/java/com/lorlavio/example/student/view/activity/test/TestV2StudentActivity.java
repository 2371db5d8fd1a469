/*
 * Shows the selected batch's tests in tabs and keeps them cached in shared preferences per batch.
 * When no cache exists, initViews fetches the list through TestViewModel. Otherwise it builds the
 * tabs from the cached JSON at once and, when online, asks the server whether the list has changed
 * since the stored timestamp. A fresh list arrives in onTestsLoaded, which rewrites the cache and
 * timestamp and rebuilds the pager through setupPager. Result code 105 from a launched screen is
 * passed to the fragment of the selected tab, and openBatchList closes the screen with code 150.
 */
package com.lorlavio.example.student.view.activity.test;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.example.R;
import com.lorlavio.example.api_package.APIClient;
import com.lorlavio.example.api_package.APIInterface;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.dao.GenericData;
import com.lorlavio.example.student.adapter.test.TestViewPagerStudentAdapter;
import com.lorlavio.example.student.dao.test.TestAllStudentData;
import com.lorlavio.example.student.model.TestViewModel;
import com.lorlavio.example.student.view.fragment.test.LiveTestFragment;
import com.lorlavio.example.student.view.fragment.test.MockTestFragment;
import com.lorlavio.example.student.view.fragment.test.QuizTestFragment;
import com.lorlavio.example.student.view.fragment.test.TestPeparFragment;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestV2StudentActivity extends BaseActivity {

    private ImageButton backButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private TestViewPagerStudentAdapter adapter;

    /**
     * Sends the cached timestamp, or 1 when none is stored, together with the endpoint name and
     * batch id. Only a successful body with code 200 and the refresh flag set triggers loadTests;
     * every other outcome keeps the cached tabs.
     */
    private void refreshTestsIfChanged() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<GenericData> call = apiInterface.checkRefresh(Config.getJwtToken(), "tests_alt/listv2", Config.preferences.getLong(Config.getSelectedBatchId() + "_test_student_ts", 1), Config.getSelectedBatchId());
        // Retrofit delivers these callbacks on the main thread after initViews has already built
        // the cached pager, so a refresh replaces tabs that are already on screen.
        call.enqueue(new Callback<GenericData>() {
            @Override
            public void onResponse(Call<GenericData> call, Response<GenericData> response) {
                // The progress dialog is dismissed on both success and failure.
                Util.dismissProDialog();
                GenericData data = response.body();
                if (data != null) {
                    if (response.isSuccessful()) {
                        if (data.getCode() == 200) {
                            if (data.isRefresh()) {
                                loadTests();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GenericData> call, Throwable t) {
                System.out.println(t.getCause());
                Util.dismissProDialog();
            }
        });
    }

    private void initViews() {
        try {
            backButton = findViewById(R.id.imbBack);
            backButton.setOnClickListener(this::onClick);
            viewPager = findViewById(R.id.vpTest);
            tabLayout = findViewById(R.id.tabTest);
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(getResources().getString(R.string.Tests));
            // The cache key is the batch id plus a suffix, so each batch keeps its own list. An
            // empty value, including the one onTestsLoaded writes for an empty list, forces a
            // network fetch.
            if (TextUtils.isEmpty(Config.preferences.getString(Config.getSelectedBatchId() + "_test_student", ""))) {
                loadTests();
            } else {
                try {
                    if (Util.hasInternet(Env.currentActivity)) {
                        refreshTestsIfChanged();
                    }
                    // TypeToken captures the generic element type that Gson needs to rebuild a
                    // list of TestsBean.
                    Type listType = new TypeToken<List<TestAllStudentData.TestsBean>>() {
                    }.getType();
                    List<TestAllStudentData.TestsBean> allTest = new Gson().fromJson(Config.preferences.getString(Config.getSelectedBatchId() + "_test_student", ""), listType);
                    // If the cached JSON fails to parse, the catch logs the error and no pager is
                    // set up.
                    setupPager(allTest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a non-empty list is cached, and the server timestamp is saved under the matching _ts
     * key for the next change check. An empty list clears the cached string so the next opening
     * fetches again, and a null response leaves the cache untouched. Both of those cases show a
     * pager built from null.
     */
    private void onTestsLoaded(TestAllStudentData testAllStudentData) {
        if (testAllStudentData != null) {
            if (testAllStudentData != null && testAllStudentData.getTests() != null && testAllStudentData.getTests().size() > 0) {
                String data = new Gson().toJson(testAllStudentData.getTests());
                Config.editor.putString(Config.getSelectedBatchId() + "_test_student", data);
                Config.editor.commit();
                Config.editor.putLong(Config.getSelectedBatchId() + "_test_student_ts", testAllStudentData.getTs());
                Config.editor.commit();
                setupPager(testAllStudentData.getTests());
            } else {
                Config.editor.putString(Config.getSelectedBatchId() + "_test_student", "");
                Config.editor.commit();
                setupPager(null);
            }
        } else {
            setupPager(null);
        }
    }

    private void setupPager(List<TestAllStudentData.TestsBean> allLiveClassBeans) {
        try {
            // A new adapter is created on every call, so each load replaces all the tab fragments.
            adapter = new TestViewPagerStudentAdapter(getSupportFragmentManager(), allLiveClassBeans);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(0);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadTests() {
        try {
            if (Util.hasInternet(Env.currentActivity)) {
                TestViewModel model = ViewModelProviders.of(this).get(TestViewModel.class);
                // The model is initialised with the batch id, which the API call uses.
                model.init(Config.getSelectedBatchId());
                model.getTestFromAPI().observe(this, testAllStudentData -> onTestsLoaded(testAllStudentData));
            } else {
                Util.showNoInternetToast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 105 is forwarded, and only to the fragment of the currently selected
        // tab; other fragment types and other codes are ignored here.
        if (resultCode == 105) {
            int position = tabLayout.getSelectedTabPosition();
            Fragment fragment = adapter.getCurrentFrag(position);
            if (fragment instanceof LiveTestFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            } else if (fragment instanceof MockTestFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            } else if (fragment instanceof QuizTestFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            } else if (fragment instanceof TestPeparFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imbBack:
                finish();
                Util.endAct(Env.currentActivity);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Config.getScreenShotMode())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        String batchId = getIntent().hasExtra("batch_id") ? getIntent().getStringExtra("batch_id") : "";
        String batchName = getIntent().hasExtra("batchName") ? getIntent().getStringExtra("batchName") : "";
        String image = getIntent().hasExtra("image") ? getIntent().getStringExtra("image") : "";
        setContentView(R.layout.activity_test_v2_student);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rechecks the device conditions that Util reports on and shows its dialogs;
        // no data is reloaded here.
        if (Util.isDeveloperOption()) {
            Util.showPermissionDenied();
        }
        String packageApps = Util.appInstalledOrNot();
        if (!TextUtils.isEmpty(packageApps)) {
            Util.showOKSettingIntentDialog(packageApps);
        }
        if (Util.isEmulatorDetect()) {
            Util.showPermissionDenied();
        }
    }

    public void openBatchList() {
        try {
            // Result code 150 reaches the caller's onActivityResult once this screen finishes.
            setResult(150);
            finish();
            Util.endAct(Env.currentActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
