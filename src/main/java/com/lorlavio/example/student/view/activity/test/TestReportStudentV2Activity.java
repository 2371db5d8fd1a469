/*
 * Shows the detailed result of a submitted test from a SubmitTestData object passed as a
 * serializable intent extra. onCreate reads that object and the test name, sets the layout and
 * runs initViews. initViews wires every button to onClick, then either fills the score texts and
 * section list through showDetailedResult and showSections or, when no result came in, shows the
 * server error snackbar. The same result object is forwarded unchanged to the answer screen, and
 * three buttons share a message naming the institute and the test. Leaving through the back key,
 * the back button or the close button sets result code 112 for the caller.
 */
package com.lorlavio.example.student.view.activity.test;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.lorlavio.example.R;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.student.adapter.test.TestAnswerSectionAdapter;
import com.lorlavio.example.student.dao.test.SubmitTestData;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

import java.util.List;

public class TestReportStudentV2Activity extends BaseActivity {

    private ImageButton backButton;
    private View.OnClickListener clickListener;

    private CoordinatorLayout coordinatorLayout;
    private TestAnswerSectionAdapter sectionAdapter;
    private RecyclerView sectionsRecycler;
    private TextView topMarksText;
    private Toolbar toolbar;
    private MaterialButton answerButton, moreButton, appShareButton, facebookButton, closeButton;
    private TextView rankText, accuracyText, percentageText, attemptText, marksText, avgMarksText;
    /**
     * Null when the intent lacks the extra; initViews checks for this before showing anything.
     */
    private SubmitTestData resultData=null;
    private String testName="";
    private LinearLayoutManager layoutManager;



    private void initViews() {
        try {
            // Assigned before the section adapter is built so that section-row clicks are routed
            // to onClick.
            clickListener = this;
            backButton = findViewById(R.id.imbBack);
            closeButton = findViewById(R.id.mbClose);
            RatingBar ratingBar = findViewById(R.id.ratingBar);
            appShareButton = findViewById(R.id.mbApp);
            facebookButton = findViewById(R.id.mbFacebook);
            answerButton = findViewById(R.id.mbAnswer);
            moreButton = findViewById(R.id.mbMore);
            topMarksText = findViewById(R.id.txtTopMarks);
            attemptText = findViewById(R.id.txtAttempt);
            marksText = findViewById(R.id.txtMarks);
            rankText = findViewById(R.id.txtRank);
            avgMarksText = findViewById(R.id.txtAvgMarks);
            percentageText = findViewById(R.id.txtPercantage);
            accuracyText = findViewById(R.id.txtAccuracy);
            sectionsRecycler=findViewById(R.id.recycler_view);
            layoutManager = new LinearLayoutManager(Env.currentActivity);
            sectionsRecycler.setLayoutManager(layoutManager);

            coordinatorLayout = findViewById(R.id.coordinatorLayout);
            backButton.setOnClickListener(this::onClick);
            closeButton.setOnClickListener(this::onClick);
            appShareButton.setOnClickListener(this::onClick);
            facebookButton.setOnClickListener(this::onClick);
            answerButton.setOnClickListener(this::onClick);
            moreButton.setOnClickListener(this::onClick);
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Test Report");
            // The views are bound before this check, so the snackbar has its coordinator layout
            // even when no data arrived.
            if (resultData!=null){
                showDetailedResult(resultData);
            }else
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each count is shown as value over total: 45 marks out of 60 shows 45/60, and rank 12 of 300
     * shows 12/300. A null detailed result throws on the first line and is caught and logged, and
     * every text keeps its layout default.
     */
    private void showDetailedResult(SubmitTestData detailedResult) {
        try {
            marksText.setText(detailedResult.getDetailed_result().getMarks()+"/"+detailedResult.getDetailed_result().getTotal_marks());
            rankText.setText(detailedResult.getDetailed_result().getRank()+"/"+detailedResult.getDetailed_result().getRank_total());
            percentageText.setText(detailedResult.getDetailed_result().getPercentage()+"%");
            accuracyText.setText(detailedResult.getDetailed_result().getAccuracy()+"%");
            attemptText.setText(detailedResult.getDetailed_result().getAttempted() + "/" + detailedResult.getDetailed_result().getTotal_questions());
            topMarksText.setText(detailedResult.getDetailed_result().getTop_marks());
            avgMarksText.setText(detailedResult.getDetailed_result().getAvg_marks());
            showSections(detailedResult.getDetailed_result().getSections());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list throws inside the try and is only logged; an empty list hides the recycler.
     */
    private void showSections(List<SubmitTestData.DetailedResultBean.SectionsBean> sections) {
        try {
            if (sections.size() > 0) {
                sectionsRecycler.setVisibility(View.VISIBLE);
                sectionAdapter = new TestAnswerSectionAdapter(Env.currentActivity, clickListener, sections);
                sectionsRecycler.setAdapter(sectionAdapter);
            } else
                sectionsRecycler.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The system back key reports the same result code 112 as the back and close buttons, so the
     * caller sees one outcome however the screen is left.
     */
    @Override
    public void onBackPressed() {
        Util.showToast("Thank you for rating");
        setResult(112);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mbAnswer:
                Intent intent=new Intent(Env.currentActivity, TestAnswerActivity.class);
                // The whole result object is passed on, so the answer screen receives the same
                // sections shown here.
                intent.putExtra("test_answer_data", resultData);
                startActivityForResult(intent,104);
                Util.startAct(Env.currentActivity);
                break;
            case R.id.imbBack:
                Util.showToast("Thank you for rating");
                // The result is set before finish so that it reaches the caller's
                // onActivityResult.
                setResult(112);
                finish();
                Util.endAct(Env.currentActivity);
                break;
            case R.id.mbClose:
                Util.showToast("Thank you for rating");
                setResult(112);
                finish();
                Util.endAct(Env.currentActivity);
                break;
            case R.id.mbMore:
                try {
                    // The same message, made of the institute name followed by the test name, is
                    // rebuilt in each share case.
                    String Text = Env.currentActivity.getResources().getString(R.string.Hey_Check_out_this_amazing_app) + " " + Config.getInstituteName() + " \n";
                    String Text1 = Text + "This is test is awesome :"+testName;
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                            Config.getInstituteName());
                    sendIntent.putExtra(Intent.EXTRA_TEXT, Text1);
                    // A chooser lets the user pick any app that handles plain text, and any
                    // failure is swallowed.
                    Env.currentActivity.startActivity(Intent.createChooser(sendIntent, Env.currentActivity.getResources().getString(R.string.Choose_one)));
                    Util.startAct(Env.currentActivity);
                } catch (Exception ignored) {
                }
                break;
            case R.id.mbFacebook:
                String Text = Env.currentActivity.getResources().getString(R.string.Hey_Check_out_this_amazing_app) + " " + Config.getInstituteName() + " \n";
                String Text1 = Text + "This is test is awesome :"+testName;
                try {
                    //Target Facebook app:
                    Intent shareIntent = new Intent();
                    // Addresses the Facebook app's share component directly. If that app is not
                    // installed, startActivity throws and the catch opens the web sharer with the
                    // encoded text in a browser instead.
                    shareIntent.setClassName("com.facebook.katana", "com.facebook.katana.activity.composer.ImplicitShareIntentHandler");
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, Text1);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    //Open in browser
                    String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(Text1);
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
                    startActivity(intent1);
                }
                break;
            case R.id.mbApp:
                // Text and Text1 are the locals declared in the mbFacebook case. All cases of a
                // switch share one scope, so they are reassigned here instead of being redeclared.
                Text = Env.currentActivity.getResources().getString(R.string.Hey_Check_out_this_amazing_app) + " " + Config.getInstituteName() + " \n";
                Text1 = Text + "This is test is awesome :" +testName;
                PackageManager pm2 = Env.currentActivity.getPackageManager();
                Intent waIntent2 = new Intent(Intent.ACTION_VIEW);
                try {
                    String waUrl2 = "https://api.whatsapp.com/send?phone=91&text=" + Uri.encode(Text1);
                    // The view intent is limited to that package and started only if
                    // resolveActivity finds a handler, so when the app is missing the tap does
                    // nothing.
                    waIntent2.setPackage("com.whatsapp");
                    waIntent2.setData(Uri.parse(waUrl2));
                    if (waIntent2.resolveActivity(pm2) != null) {
                        Env.currentActivity.startActivity(waIntent2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra returns an Object, so the cast requires the sender to have put a
        // SubmitTestData under this key.
        resultData = getIntent().hasExtra("test_answer_data") ? (SubmitTestData) getIntent().getSerializableExtra("test_answer_data") : null;
        testName=getIntent().hasExtra("test_name") ? getIntent().getStringExtra("test_name") : "";
        if (Config.getScreenShotMode())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_test_report_student_v2);
        // onCreate runs on the main thread, so initViews runs at once instead of being queued.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }
}
