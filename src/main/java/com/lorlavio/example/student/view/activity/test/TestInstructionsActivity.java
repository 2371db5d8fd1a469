/*
 * Shows a test's summary before the student starts or resumes it. onCreate reads the test id and
 * name from the intent, and initViews wires the views and calls loadTest. loadTest asks the server
 * to start the test and gets back the test, an in-progress flag and optional saved answers.
 * showTestInfo fills in the totals and chooses between a single Start button and the Resume/Start
 * Over pair. Every start path needs the terms checkbox ticked, puts testBean on the application
 * object and opens StartTestActivity with request code 104. A result code of 110 from there makes
 * this screen return 105 and close.
 */
package com.lorlavio.example.student.view.activity.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.lorlavio.example.R;
import com.lorlavio.example.api_package.APIClient;
import com.lorlavio.example.api_package.APIInterface;
import com.lorlavio.example.application.YourApplication;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.student.adapter.test.TestSectionAdapter;
import com.lorlavio.example.student.dao.TestStartData;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestInstructionsActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageButton backButton;
    private View.OnClickListener clickListener;
    /**
     * The "" defaults are replaced in onCreate, which sets null when an extra is missing.
     */
    private String testId = "", testName = "";
    private TestSectionAdapter sectionAdapter;
    private RecyclerView sectionsRecycler;
    private TextView timeText, marksText, questionsText, unfinishedText;
    private CoordinatorLayout coordinatorLayout;
    private SkeletonScreen skeletonScreen;
    private LinearLayout mainLayout, startResumeLayout;
    private MaterialButton startButton, resumeButton, startOverButton;
    private MaterialCheckBox termsCheckBox;
    /**
     * Null until a successful response, so tapping a start button earlier hands a null test to the
     * application object.
     */
    private TestStartData.TestBean testBean = null;
    /**
     * Only ever assigned, never cleared; it stays null when the server sends no saved answers.
     */
    private TestStartData.oldTest previousTest = null;

    private void loadTest() {
        skeletonScreen = Skeleton.bind(mainLayout)
                .load(R.layout.item_class_details_skeleton)
                .show();

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // The test id from the intent goes straight into the request; a null id is sent as-is.
        Call<TestStartData> call = apiInterface.startTestApp(Config.getJwtToken(), testId);
        call.enqueue(new Callback<TestStartData>() {
            @Override
            public void onFailure(Call<TestStartData> call, Throwable t) {
                System.out.println(t.getCause());
                skeletonScreen.hide();
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
            }

            @Override
            public void onResponse(Call<TestStartData> call, Response<TestStartData> response) {
                skeletonScreen.hide();
                try {
                    // Here the HTTP status is checked, so a non-2xx response shows the snackbar
                    // rather than reading the body.
                    if (response.isSuccessful()) {
                        TestStartData data = response.body();
                        if (data != null) {
                            // oldTest holds the answers saved from an unfinished attempt. Resume
                            // copies them when the server sent them.
                            if (data.getOldTest() != null) {
                                previousTest = data.getOldTest();
                            }
                            // isProgress decides whether the screen offers Resume/Start Over or a
                            // fresh Start.
                            showTestInfo(data.getTest(), data.isProgress());
                        } else {
                            Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
                        }
                    } else {
                        Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initViews() {
        try {
            clickListener = this;
            backButton = findViewById(R.id.imbBack);
            questionsText = findViewById(R.id.txtQuestions);
            coordinatorLayout = findViewById(R.id.coordinatorLayout);
            backButton.setOnClickListener(this);

            toolbar = findViewById(R.id.toolbar);

            mainLayout = findViewById(R.id.llMain);
            resumeButton = findViewById(R.id.mbResume);
            termsCheckBox = findViewById(R.id.checkbox);
            startOverButton = findViewById(R.id.mbStartOver);
            unfinishedText = findViewById(R.id.txtUnFinished);
            startResumeLayout = findViewById(R.id.llStartResume);
            startButton = findViewById(R.id.mbStart);
            timeText = findViewById(R.id.txtTime);
            marksText = findViewById(R.id.txtMarks);
            sectionsRecycler = findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(Env.currentActivity);
            sectionsRecycler.setLayoutManager(layoutManager);
            startButton.setOnClickListener(this);
            resumeButton.setOnClickListener(this);
            startOverButton.setOnClickListener(this);
            // The title comes from the "test_name" extra and can be null.
            toolbar.setTitle(testName);

            // When offline only a toast is shown; no skeleton appears and no request is made.
            if (Util.hasInternet(Env.currentActivity)) {
                loadTest();
            } else {
                Toast.makeText(Env.currentActivity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTestInfo(TestStartData.TestBean testBeans, boolean isProgress) {
        try {
            this.testBean = testBeans;
            // The count is the size of the question list, e.g. 25 questions gives "25 Questions".
            questionsText.setText(testBeans.getQuestions().size() + " Questions");
            timeText.setText(testBeans.getTotal_time() + " Minutes");
            int marks = 0;
            for (TestStartData.TestBean.QuestionsBean question : testBeans.getQuestions()) {
                // Marks are the sum of each question's correct marks: 4, 4 and 2 give "10 Marks";
                // a null q_id throws, and the rest of the method, including sections and buttons,
                // is skipped.
                marks += question.getQ_id().getCorrect_marks();
            }
            marksText.setText(marks + " Marks");
            // This is integer division, so a remainder is dropped: 100 minutes over 3 sections
            // gives 33 each. An empty section list gives 0 and no section list.
            int time_per_section = testBeans.getSections().size() > 0 ? testBeans.getTotal_time() / testBeans.getSections().size() : 0;
            setupSections(testBeans, time_per_section);
            // In-progress tests show the unfinished notice and the Resume/Start Over pair and hide
            // Start; otherwise the reverse.
            if (isProgress) {
                startResumeLayout.setVisibility(View.VISIBLE);
                unfinishedText.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);
            } else {
                startResumeLayout.setVisibility(View.GONE);
                unfinishedText.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setupSections(TestStartData.TestBean testBeans, int time_per_section) {
        try {
            // Receives the per-section time already computed by showTestInfo, so the division is
            // not redone here.
            if (testBeans != null && testBeans.getSections().size() > 0) {
                sectionsRecycler.setVisibility(View.VISIBLE);
                // The adapter gets both the section list and the whole test bean, along with the
                // equal time share per section.
                sectionAdapter = new TestSectionAdapter(Env.currentActivity, clickListener, testBeans.getSections(), time_per_section, testBeans);
                sectionsRecycler.setAdapter(sectionAdapter);
            } else {
                sectionsRecycler.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any result of 110 is passed up as 105 and closes this
        // screen, and other codes leave it open.
        if (resultCode == 110) {
            setResult(105);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imbBack:
                finish();
                Util.endAct(Env.currentActivity);
                break;

            case R.id.mbResume:
                // Without the terms box ticked, Resume shows the test_terms snackbar and nothing
                // starts.
                if (termsCheckBox.isChecked()) {
                    Intent resumeIntent = new Intent(Env.currentActivity, StartTestActivity.class);
                    int time_used = 0;
                    // Each saved answer is copied onto its question by a case-insensitive id
                    // match. time_used ends up as the time_taken of the last match in iteration
                    // order, not a sum. Without saved answers nothing is copied.
                    if (previousTest != null) {
                        // Every question is compared with every saved answer, so 50 questions and
                        // 50 answers mean 2500 id comparisons.
                        for (TestStartData.TestBean.QuestionsBean questionBean : testBean.getQuestions()) {
                            for (TestStartData.oldTest.AnswersBean answersBean : previousTest.getAnswers()) {
                                if (questionBean.getQ_id().get_id().equalsIgnoreCase(answersBean.getQ_id())) {
                                    // Writing into the question bean changes testBean itself,
                                    // which is the object then handed to the test screen.
                                    questionBean.getQ_id().setAnswerSelect(answersBean.getAnswered());

                                    time_used = answersBean.getTime_taken();
                                }
                            }
                        }
                    }
                    ((YourApplication) getApplication()).testBeanData = testBean;
                    // time_used is sent only on the Resume path; Start and Start Over send no such
                    // extra.
                    resumeIntent.putExtra("time_used", time_used);
                    startActivityForResult(resumeIntent, 104);
                    Util.startAct(Env.currentActivity);
                } else {
                    Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.test_terms), Env.currentActivity);
                }
                break;

            case R.id.mbStart:
            // Start and Start Over share one path and pass testBean unchanged, without copying
            // saved answers.
            case R.id.mbStartOver:
                if (termsCheckBox.isChecked()) {
                    Intent intent = new Intent(Env.currentActivity, StartTestActivity.class);
                    ((YourApplication) getApplication()).testBeanData = testBean;
                    startActivityForResult(intent, 104);
                    Util.startAct(Env.currentActivity);
                } else {
                    Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.test_terms), Env.currentActivity);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSerializableExtra is cast to String; a missing extra gives null, and a non-String
        // value would throw here.
        testId = getIntent().hasExtra("test_id") ? (String) getIntent().getSerializableExtra("test_id") : null;
        testName = getIntent().hasExtra("test_name") ? (String) getIntent().getSerializableExtra("test_name") : null;

        // FLAG_SECURE is set before setContentView, blocking screenshots and recent-apps previews
        // while screenshot mode is on.
        if (Config.getScreenShotMode()) getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_test_instructions);

        // This already runs on the UI thread, so initViews executes immediately after the layout
        // is inflated.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }

}
