/*
 * Shows one student's report for a single test. onCreate reads the test id, name and attempt limit
 * from the launching intent, sets the layout and runs initViews, which binds the views and starts
 * loadTestReport. The report arrives through TestViewModel's LiveData into onReportLoaded, which
 * hides the loading skeleton and passes the summary to showSummary. showSummary fills the header
 * texts and hands the result list to showResults for the RecyclerView. The list's scroll position
 * is captured in onSaveInstanceState and reapplied both after the adapter is set and in onResume,
 * and tapping a result row opens its web result page.
 */
package com.lorlavio.example.student.view.activity.test;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.lorlavio.example.R;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.student.adapter.test.ReportTestStudentAdapter;
import com.lorlavio.example.student.dao.test.TestReportStudentData;
import com.lorlavio.example.student.model.TestViewModel;
import com.lorlavio.example.teacher.views.activity.test.TestWebResultActivity;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

import java.util.List;

public class TestReportStudentActivity extends BaseActivity {

    private ImageButton backButton;
    private View.OnClickListener clickListener;
    private SkeletonScreen skeletonScreen;
    private RecyclerView recyclerView;
    private TextView noClassText;
    private CoordinatorLayout coordinatorLayout;
    private ReportTestStudentAdapter adapter;
    /**
     * These are the defaults when the launching intent lacks the matching extra; an attempts value
     * of -1 means no limit was passed.
     */
    private String testId = "";
    private String testName = "";
    private int attempts = -1;
    private TextView isFreeText, attemptsText, resultText, studentAttemptText, totalAttemptText;
    private Toolbar toolbar;
    /**
     * Held only in this field and never written to the outgoing Bundle, so it restores the
     * position only while this same instance comes back to the foreground, for example after the
     * web result screen closes.
     */
    private Parcelable savedListState = null;
    private LinearLayoutManager layoutManager;


    private void initViews() {
        try {
            // The activity itself is the listener handed to the adapter, so row clicks reach
            // onClick below.
            clickListener = this;
            backButton = findViewById(R.id.imbBack);
            recyclerView = findViewById(R.id.recycler_view);
            noClassText = findViewById(R.id.txtNoLiveClass);
            layoutManager = new LinearLayoutManager(Env.currentActivity);
            recyclerView.setLayoutManager(layoutManager);
            coordinatorLayout = findViewById(R.id.coordinatorLayout);
            backButton.setOnClickListener(this::onClick);
            toolbar = findViewById(R.id.toolbar);
            resultText = findViewById(R.id.txtResult);
            studentAttemptText = findViewById(R.id.txtStudentAttempt);
            isFreeText = findViewById(R.id.txtIsFree);
            attemptsText = findViewById(R.id.txtAttempts);
            totalAttemptText = findViewById(R.id.txtTotalAttempt);
            // testName is already set here because onCreate reads the extras before it calls
            // initViews.
            toolbar.setTitle(testName + " Report");
            loadTestReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread each time the LiveData emits. The skeleton is hidden first in every
     * case. A null report shows the server error snackbar, while a report without a summary shows
     * nothing more, because the result list is only displayed through showSummary.
     */
    private void onReportLoaded(TestReportStudentData testReportStudentData) {
        skeletonScreen.hide();
        if (testReportStudentData != null) {
            if (testReportStudentData.getSummary() != null) {
                showSummary(testReportStudentData);
            }
        } else
            Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
    }

    private void showSummary(TestReportStudentData testReportStudentData) {
        try {
            // Number of attempts the student has already used.
            totalAttemptText.setText("" + testReportStudentData.getSummary().getAttempts());
            // An attempt limit of 0 means unlimited attempts
            if (attempts == 0) {
                isFreeText.setText("Unlimited");
            } else {
                // Remaining attempts are the limit minus those used: with a limit of 5 and 2 used,
                // this shows 3. When no limit extra was passed, attempts is -1 and the result is
                // negative.
                int unattempt = attempts - testReportStudentData.getSummary().getAttempts();
                isFreeText.setText("" + unattempt);
            }
            attemptsText.setText(testReportStudentData.getSummary().getMax_percentage() + "%");
            // A rank of 0 is treated as no rank and shown as NIL.
            if (testReportStudentData.getSummary().getMax_rank() != 0) {
                studentAttemptText.setText("" + testReportStudentData.getSummary().getMax_rank());
            } else {
                studentAttemptText.setText("NIL");
            }
            resultText.setText(testReportStudentData.getSummary().getAverage());
            // Any exception from a summary field is caught below and only logged, and the texts
            // not yet set keep their previous values.
            showResults(testReportStudentData.getResults());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until onSaveInstanceState has stored a state. It is called after each new
     * adapter so that the restored position applies to rows that are already loaded.
     */
    private void restoreListState() {
        try {
            if (savedListState != null) {
                layoutManager.onRestoreInstanceState(savedListState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showResults(List<TestReportStudentData.ResultsBean> results) {
        try {
            // Null and empty lists both take the else branch, which replaces the list with the
            // empty-message text.
            if (results != null && results.size() > 0) {
                noClassText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built on every emission instead of updating the old one.
                adapter = new ReportTestStudentAdapter(Env.currentActivity, clickListener, results);
                recyclerView.setAdapter(adapter);
                restoreListState();
            } else {
                recyclerView.setVisibility(View.GONE);
                noClassText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadTestReport() {
        try {
            if (Util.hasInternet(Env.currentActivity)) {
                // The skeleton overlays the RecyclerView until onReportLoaded hides it. When
                // offline it is never created, and only the toast appears.
                skeletonScreen = Skeleton.bind(recyclerView)
                        .adapter(adapter)
                        .load(R.layout.item_skeleton)
                        .show();
                TestViewModel model = ViewModelProviders.of(this).get(TestViewModel.class);
                // The report call is keyed by testId alone, so the model is initialised with an
                // empty batch id.
                model.init("");
                // The observer is tied to this activity's lifecycle, so emissions stop reaching it
                // after the activity is destroyed.
                model.getTestReport(testId).observe(this, testReportStudentData -> onReportLoaded(testReportStudentData));
            } else {
                Util.showNoInternetToast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imbBack:
                finish();
                Util.endAct(Env.currentActivity);
                break;
            case R.id.txtView:
                // The cast requires the clicked view to carry its row's ResultsBean as its tag.
                // The result id taken from it is sent to the web result screen under request code
                // 104.
                TestReportStudentData.ResultsBean resultsBean = (TestReportStudentData.ResultsBean) v.getTag();
                Intent intent=new Intent(Env.currentActivity, TestWebResultActivity.class);
                intent.putExtra("resultId",resultsBean.get_id());
                startActivityForResult(intent,104);
                Util.startAct(Env.currentActivity);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        testId = getIntent().hasExtra("test_id") ? getIntent().getStringExtra("test_id") : "";
        testName = getIntent().hasExtra("test_name") ? getIntent().getStringExtra("test_name") : "";
        attempts = getIntent().hasExtra("attempts") ? getIntent().getIntExtra("attempts", -1) : -1;
        if (Config.getScreenShotMode())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_test_report_student);
        // onCreate already runs on the main thread, so runOnUiThread executes initViews
        // immediately instead of deferring it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rechecks the device conditions that Util reports on, then reapplies any
        // saved list position.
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
        restoreListState();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        savedListState = layoutManager.onSaveInstanceState();
    }
}
