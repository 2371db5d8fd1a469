/*
 * Lists the per-question answers of a submitted test. onCreate reads a SubmitTestData from the
 * "test_answer_data" intent extra and, when screenshot mode is on, marks the window secure. It
 * then runs initViews, which sets up the toolbar and a vertical RecyclerView. initViews passes the
 * result's answers to showAnswers, which binds them to a TestAnswerResultAdapter or hides the list
 * when there are none. Nothing is fetched from the network; all data comes from the intent.
 */
package com.lorlavio.example.student.view.activity.test;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.example.R;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.student.adapter.test.TestAnswerResultAdapter;
import com.lorlavio.example.student.dao.test.SubmitTestData;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

import java.util.List;

public class TestAnswerActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageButton backButton;
    private View.OnClickListener clickListener;
    private TestAnswerResultAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Set only in onCreate; null when the extra is absent, which makes initViews show the error
     * snackbar instead of a list.
     */
    private SubmitTestData submitTestData = null;

    private void initViews() {
        try {
            // The activity itself is the listener handed to the adapter, so item clicks reach
            // onClick below.
            clickListener = this;
            backButton = findViewById(R.id.imbBack);
            recyclerView = findViewById(R.id.recycler_view);
            layoutManager = new LinearLayoutManager(Env.currentActivity);
            recyclerView.setLayoutManager(layoutManager);
            coordinatorLayout = findViewById(R.id.coordinatorLayout);
            backButton.setOnClickListener(this);

            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Answers");

            if (submitTestData != null) {
                // getResult() is not null-checked; a missing result throws and is swallowed by the
                // catch.
                showAnswers(submitTestData.getResult().getAnswers());
            } else {
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAnswers(List<SubmitTestData.ResultBean.AnswersBean> answersBeans) {
        try {
            // A null list throws here and is caught, leaving the RecyclerView as the layout
            // defines it.
            if (answersBeans.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                // The activity is passed twice: once as the click listener and once as the final
                // argument.
                adapter = new TestAnswerResultAdapter(Env.currentActivity, clickListener, answersBeans, this);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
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

        // A present extra that is not a SubmitTestData would fail this cast before the layout is
        // set.
        submitTestData = getIntent().hasExtra("test_answer_data") ? (SubmitTestData) getIntent().getSerializableExtra("test_answer_data") : null;

        // FLAG_SECURE is applied before setContentView and blocks screenshots and recent-apps
        // previews of this screen.
        if (Config.getScreenShotMode()) getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_test_answer);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }

}
