/*
 * Shows a teacher's view of one batch, loaded by the id passed in the "batch_id" extra. onCreate
 * sets the layout and runs initViews, which binds views, routes their clicks to onClick and then
 * calls fetchClassDetails. That method shows a skeleton placeholder and observes a BatchViewModel
 * result; handleClassDetails hides the placeholder and either fills the screen through
 * populateDetails or shows an error. The loaded response is kept in classDetailsData, which
 * onClick needs before it opens the student, blocked or payment screens. Those screens are started
 * for a result, and onActivityResult uses their result codes to update counts or close this
 * screen.
 */
package com.lorlavio.example.teacher.views.activity.batch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProviders;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.button.MaterialButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlavio.example.R;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.custom.CircleImageView;
import com.lorlavio.example.teacher.dao.ClassDetailsData;
import com.lorlavio.example.teacher.model.BatchViewModel;
import com.lorlavio.example.teacher.views.activity.notification.NotificationTeacherActivity;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

public class ClassDetailTeacherActivity extends BaseActivity {

    /**
     * Image options shared by every teacher avatar loaded in populateDetails: images are cached in
     * memory and on disk, and EXIF orientation is applied.
     */
    private DisplayImageOptions options;

    private Toolbar toolbar;
    private ImageButton back, edit;
    private CoordinatorLayout rlMainA;
    private LinearLayout rlMain, llTeachers;

    private LinearLayoutCompat llBlock, llStudents, llRequest, llMonthPayment;
    private TextView txtName, txtStd, txtRequest, txtPayment, txtType, txtBlock, txtDate, txtDescription;

    /**
     * Batch id from the intent, or empty when the extra is absent; it goes to the view model and
     * is passed as "batch_id" to every child screen.
     */
    private String id = "";
    private MaterialButton imvRight, imvRightBlock, imvRightPayemnt;
    /**
     * Created only in fetchClassDetails when there is internet, and hidden by handleClassDetails
     * once data arrives.
     */
    private SkeletonScreen skeletonScreen;
    /**
     * Stays null until a response reaches populateDetails; the student, blocked and payment clicks
     * check it first, while the edit click passes it on as is, so that extra is null before
     * loading ends.
     */
    private ClassDetailsData classDetailsData = null;

    /**
     * Must run after setContentView because every lookup uses findViewById; if any step throws,
     * the rest, including the fetch, is skipped and the exception is only printed.
     */
    private void initViews() {
        try {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            txtBlock = findViewById(R.id.txtBlock);
            back = findViewById(R.id.imbBack);
            imvRightBlock = findViewById(R.id.imvRightBlock);
            imvRightPayemnt = findViewById(R.id.imvRightPayemnt);
            rlMainA = findViewById(R.id.coordinatorLayout);
            txtDescription = findViewById(R.id.txtDescription);
            edit = findViewById(R.id.imbEdit);
            rlMain = findViewById(R.id.rlMain);
            llBlock = findViewById(R.id.llBlock);
            imvRight = findViewById(R.id.imvRight);
            llTeachers = findViewById(R.id.llTeachers);
            llMonthPayment = findViewById(R.id.llMonthPayment);
            llRequest = findViewById(R.id.llRequest);
            llStudents = findViewById(R.id.llStudents);
            txtName = findViewById(R.id.txtBatchName);
            txtStd = findViewById(R.id.txtStudentCount);
            txtRequest = findViewById(R.id.txtRequestCount);
            txtPayment = findViewById(R.id.txtPaymentCount);
            txtDate = findViewById(R.id.txtDate);
            txtType = findViewById(R.id.txtType);
            // Every clickable view goes through onClick, which picks the action by view id.
            back.setOnClickListener(this::onClick);
            edit.setOnClickListener(this::onClick);
            llStudents.setOnClickListener(this::onClick);
            llRequest.setOnClickListener(this::onClick);
            llMonthPayment.setOnClickListener(this::onClick);
            llBlock.setOnClickListener(this::onClick);
            imvRight.setOnClickListener(this::onClick);
            imvRightBlock.setOnClickListener(this::onClick);
            imvRightPayemnt.setOnClickListener(this::onClick);
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(getResources().getString(R.string.classes));
            // Fetching comes last so that all views are bound before a response can be delivered.
            fetchClassDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the LiveData observer for each value it delivers. The placeholder is hidden in
     * both cases, and only a non-null response with code 200 fills the screen; anything else shows
     * the server error snackbar on the coordinator layout.
     */
    private void handleClassDetails(ClassDetailsData response) {
        skeletonScreen.hide();
        if (response != null && response.getCode() == 200) {
            populateDetails(response);
        } else {
            Util.showErrorSnackBar(rlMainA, getResources().getString(R.string.server_error_try), Env.currentActivity);
        }
    }

    /**
     * The response is stored before any view is touched, so onClick has data even if a later step
     * throws; an exception here is printed and leaves the views partly filled.
     */
    private void populateDetails(ClassDetailsData dataBean) {
        try {
            classDetailsData = dataBean;
            txtName.setText(dataBean.getBatch().getName());

            // An empty description leaves whatever text the layout holds.
            if (!TextUtils.isEmpty(dataBean.getBatch().getDescription())) {
                txtDescription.setText(dataBean.getBatch().getDescription());
            }

            // The payment type, matched exactly here (onClick ignores case), decides which rows
            // show. For "free", the blocked row is visible with its count and the payment and
            // request rows are hidden. "ot" and "sub" are both labelled Paid and show the purchase
            // count, and "priv" shows the number of pending requests. Any other type leaves the
            // visibility set by the layout.
            if (dataBean.getBatch().getPayments() != null && !TextUtils.isEmpty(dataBean.getBatch().getPayments().getType())) {

                switch (dataBean.getBatch().getPayments().getType()) {
                    case "free":
                        txtType.setText("Free");
                        llMonthPayment.setVisibility(View.GONE);
                        llRequest.setVisibility(View.GONE);
                        imvRight.setVisibility(View.VISIBLE);
                        llStudents.setVisibility(View.VISIBLE);
                        llBlock.setVisibility(View.VISIBLE);
                        txtBlock.setText(String.valueOf(dataBean.getBlocked()));
                        break;
                    case "ot":
                        txtType.setText("Paid");
                        llMonthPayment.setVisibility(View.VISIBLE);
                        llRequest.setVisibility(View.GONE);
                        llBlock.setVisibility(View.GONE);
                        llStudents.setVisibility(View.VISIBLE);
                        imvRight.setVisibility(View.VISIBLE);
                        txtPayment.setText(String.valueOf(dataBean.getPurchases()));
                        break;
                    case "priv":
                        txtType.setText("Private");
                        llMonthPayment.setVisibility(View.GONE);
                        llBlock.setVisibility(View.GONE);
                        llRequest.setVisibility(View.VISIBLE);
                        llStudents.setVisibility(View.VISIBLE);
                        imvRight.setVisibility(View.VISIBLE);
                        txtRequest.setText(String.valueOf(dataBean.getPending_requests().size()));
                        break;
                    case "sub":
                        txtType.setText("Paid");
                        llMonthPayment.setVisibility(View.VISIBLE);
                        llRequest.setVisibility(View.GONE);
                        llBlock.setVisibility(View.GONE);
                        llStudents.setVisibility(View.VISIBLE);
                        imvRight.setVisibility(View.VISIBLE);
                        txtPayment.setText(String.valueOf(dataBean.getPurchases()));
                        break;
                }
            }

            // The enrollment count is shown for every payment type.
            txtStd.setText(String.valueOf(dataBean.getEnrollments()));
            if (!TextUtils.isEmpty(dataBean.getBatch().getStart_date())) {
                // The start date is parsed with the ISO pattern, which has a literal Z. A time
                // later than now gives "Starts from:", otherwise "Started on:", followed by day
                // and short month.
                long date = Util.convertDateTimeToMilliSeconds(dataBean.getBatch().getStart_date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                if (date > System.currentTimeMillis()) {
                    txtDate.setText("Starts from: " + Util.changeDateFormatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM", dataBean.getBatch().getStart_date()));
                } else {
                    txtDate.setText("Started on: " + Util.changeDateFormatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM", dataBean.getBatch().getStart_date()));
                }
            }

            // One row is inflated for each teacher and appended to llTeachers; the container is
            // shown only when there is at least one teacher.
            if (dataBean.getBatch().getTeachers() != null && dataBean.getBatch().getTeachers().size() > 0) {
                for (ClassDetailsData.BatchBean.TeachersBean data : dataBean.getBatch().getTeachers()) {
                    View view = getLayoutInflater().inflate(R.layout.item_teacher_list, null);
                    CircleImageView civProfileImage = (CircleImageView) view.findViewById(R.id.civProfileImage);
                    TextView txtName = (TextView) view.findViewById(R.id.txtName);
                    txtName.setText(data.getName());
                    // The profile image path is appended to a fixed base address and loaded
                    // asynchronously into the row's circular view.
                    ImageLoader.getInstance().displayImage("https://api.portal.example/" + data.getProfileimage(), civProfileImage, options);
                    llTeachers.addView(view);
                }
                llTeachers.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without internet, the progress dialog is dismissed and a toast is shown; no placeholder is
     * created and nothing is observed. With internet, the placeholder covers rlMain while the view
     * model fetches.
     */
    private void fetchClassDetails() {
        try {
            if (Util.hasInternet(Env.currentActivity)) {
                skeletonScreen = Skeleton.bind(rlMain).load(R.layout.item_class_details_skeleton).show();
                // The view model is scoped to this activity; init() runs before getClassDetail,
                // and the observer is tied to this activity's lifecycle.
                BatchViewModel homeViewModel = ViewModelProviders.of(this).get(BatchViewModel.class);
                homeViewModel.init();
                homeViewModel.getClassDetail(id).observe(this, (ClassDetailsData data) -> handleClassDetails(data));
            } else {
                Util.dismissProDialog();
                Util.showNoInternetToast();
            }
        } catch (Exception e) {
            Util.dismissProDialog();
            e.printStackTrace();
        }
    }

    /**
     * Only the result code is checked, not the request code. Code 105 is passed up to this
     * screen's caller and this screen closes. Codes 103 and 104 carry a "size" extra that replaces
     * the student count or the blocked count. For example, 103 with size 7 sets txtStd to "7";
     * without the extra, size stays -1 and the text is unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 105) {
            setResult(105);
            finish();
            Util.endAct(Env.currentActivity);
        } else if (resultCode == 103) {
            int size = -1;
            if (data.hasExtra("size")) {
                size = data.getIntExtra("size", -1);
            }
            if (size > -1) {
                txtStd.setText(String.valueOf(size));
            }
        } else if (resultCode == 104) {
            int size = -1;
            if (data.hasExtra("size")) {
                size = data.getIntExtra("size", -1);
            }
            if (size > -1) {
                txtBlock.setText(String.valueOf(size));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports 110 to the caller, the same code the toolbar back button sets.
        setResult(110);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Same result as the system back, then the screen finishes and Util.endAct is called
            // on the current activity.
            case R.id.imbBack:
                setResult(110);
                finish();
                Util.endAct(Env.currentActivity);
                break;
            case R.id.imbEdit:
                // Editing needs either the batch edit/create permission or admin rights; otherwise
                // an OK dialog reports that permission is missing.
                if (Config.getIsBatchesEditCreate() || Config.getIsAdmin()) {
                    Intent intent2 = new Intent(Env.currentActivity, EditBatchV2Activity.class);
                    intent2.putExtra("data", classDetailsData);
                    startActivityForResult(intent2, 111);
                    Util.startAct(Env.currentActivity);
                } else {
                    Util.showOKDialog(getResources().getString(R.string.no_permission));
                }
                break;
            case R.id.llStudents:
            // The student list screen is chosen by payment type, matched ignoring case, and only
            // the "sub" screen also gets the payment details. Before the batch has loaded, the
            // rows open nothing.
            case R.id.imvRight:
                if (classDetailsData == null) {
                    break;
                }
                if (classDetailsData.getBatch().getPayments().getType().equalsIgnoreCase("priv")) {
                    Intent intent = new Intent(Env.currentActivity, PrivateBatchStudentsActivity.class);
                    intent.putExtra("batch_id", id);
                    intent.putExtra("batch_name", classDetailsData.getBatch().getName());
                    startActivityForResult(intent, 111);
                    Util.startAct(Env.currentActivity);
                } else if (classDetailsData.getBatch().getPayments().getType().equalsIgnoreCase("ot")) {
                    Intent intent = new Intent(Env.currentActivity, PaidBatchStudentsActivity.class);
                    intent.putExtra("batch_id", id);
                    intent.putExtra("batch_name", classDetailsData.getBatch().getName());
                    startActivityForResult(intent, 111);
                    Util.startAct(Env.currentActivity);
                } else if (classDetailsData.getBatch().getPayments().getType().equalsIgnoreCase("sub")) {
                    Intent intent = new Intent(Env.currentActivity, PaidSubcriptionBatchStudentsActivity.class);
                    intent.putExtra("batch_id", id);
                    intent.putExtra("batch_name", classDetailsData.getBatch().getName());
                    intent.putExtra("paymentsBean", classDetailsData.getBatch().getPayments());
                    startActivityForResult(intent, 111);
                    Util.startAct(Env.currentActivity);
                } else if (classDetailsData.getBatch().getPayments().getType().equalsIgnoreCase("free")) {
                    Intent intent = new Intent(Env.currentActivity, FreeBatchStudentsActivity.class);
                    intent.putExtra("batch_id", id);
                    intent.putExtra("batch_name", classDetailsData.getBatch().getName());
                    startActivityForResult(intent, 111);
                    Util.startAct(Env.currentActivity);
                }
                break;
            case R.id.llBlock:
            case R.id.imvRightBlock:
                // Opens the blocked students list only when the loaded batch has more than zero
                // blocked; before loading, or with zero, the tap does nothing.
                if (classDetailsData != null && classDetailsData.getBlocked() > 0) {
                    Intent intent = new Intent(Env.currentActivity, FreeBatchBlockStudentsActivity.class);
                    intent.putExtra("batch_id", id);
                    intent.putExtra("batch_name", classDetailsData.getBatch().getName());
                    startActivityForResult(intent, 111);
                    Util.startAct(Env.currentActivity);
                }
                break;
            case R.id.llMonthPayment:
            case R.id.imvRightPayemnt:
                // Same guard for purchases: the list opens only after loading and when the
                // purchase count is above zero.
                if (classDetailsData != null && classDetailsData.getPurchases() > 0) {
                    Intent intent = new Intent(Env.currentActivity, PaidPurchaseStudentsActivity.class);
                    intent.putExtra("batch_id", id);
                    intent.putExtra("batch_name", classDetailsData.getBatch().getName());
                    startActivityForResult(intent, 111);
                    Util.startAct(Env.currentActivity);
                }
                break;
            // Opens the notifications screen without waiting for a result and finishes this screen
            // without setting a result code.
            case R.id.llRequest:
                Intent intent = new Intent(Env.currentActivity, NotificationTeacherActivity.class);
                startActivity(intent);
                Util.startAct(Env.currentActivity);
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id falls back to empty when the extra is missing.
        id = getIntent().hasExtra("batch_id") ? getIntent().getStringExtra("batch_id") : "";
        setContentView(R.layout.activity_class_detail_teacher);
        // onCreate runs on the UI thread, so runOnUiThread executes initViews at once, right after
        // setContentView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }
}
