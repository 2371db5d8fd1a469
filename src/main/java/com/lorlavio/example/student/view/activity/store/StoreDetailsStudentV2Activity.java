/*
 * Shows a store course's details to a student. onCreate reads the course from the intent, either a
 * store listing under "data" or a purchased course under "mydata", and initViews wires the views
 * and requests the course details. The reply fills the image, description, like icon and section
 * list through bindCourse and bindSections. Taps on back, share, like and the section rows all
 * reach onClick, and a like tap calls toggleLike, which flips the liked flag on whichever course
 * is held.
 */
package com.lorlavio.example.student.view.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlavio.example.R;
import com.lorlavio.example.api_package.APIClient;
import com.lorlavio.example.api_package.APIInterface;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.dao.GenericData;
import com.lorlavio.example.student.adapter.store.SectionListStudentAdapter;
import com.lorlavio.example.student.dao.StoreDetailStudentData;
import com.lorlavio.example.student.dao.StoreStudentV2Data;
import com.lorlavio.example.student.dao.StudentMyPurchaseData;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreDetailsStudentV2Activity extends BaseActivity {
    private MaterialButton shareButton, likeButton;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private TextView descriptionView;
    private ImageButton backButton;
    private RecyclerView recyclerView;
    private LinearLayout mainLayout;
    private ShapeableImageView courseImage;
    private LinearLayoutManager layoutManager;
    private SectionListStudentAdapter sectionAdapter;
    private DisplayImageOptions imageOptions;
    private View.OnClickListener clickListener;
    private SkeletonScreen skeletonScreen;
    /**
     * onCreate fills each field from its own extra. Every branch in this class checks course
     * first, so when both are set the purchased one is ignored.
     */
    private StoreStudentV2Data.CoursesBean course = null;
    private StudentMyPurchaseData.CoursesBean purchasedCourse = null;

    /**
     * The skeleton is shown before the request is enqueued because both callbacks hide it. A
     * missing body or a code other than 200 shows the retry message; only a 200 body reaches
     * bindCourse.
     */
    private void loadCourseDetails(String courseId) {
        skeletonScreen = Skeleton.bind(mainLayout).load(R.layout.item_class_details_skeleton).show();
        APIClient.getClient().create(APIInterface.class).storeDetailsTeacherV2(Config.getJwtToken(), courseId).enqueue(new Callback<StoreDetailStudentData>() {
            @Override
            public void onResponse(Call<StoreDetailStudentData> call, Response<StoreDetailStudentData> response) {
                skeletonScreen.hide();
                // Anything thrown while reading or binding the reply is printed and otherwise
                // ignored.
                try {
                    StoreDetailStudentData resp = response.body();
                    if (resp != null) {
                        if (resp.getCode() == 200) {
                            bindCourse(resp.getCourse());
                        } else
                            Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
                    } else
                        Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<StoreDetailStudentData> call, Throwable t) {
                System.out.println(t.getCause());
                // A network failure hides the skeleton and shows the server error.
                skeletonScreen.hide();
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
            }
        });
    }

    /**
     * Must run after setContentView, since every view is looked up by id. With neither course
     * held, only the error snackbar is shown and no request is made; without internet, a toast is
     * shown and the page stays unfilled.
     */
    private void initViews() {
        try {
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
            // The same listener is handed to the section adapter in bindSections, so section row
            // taps come back to onClick.
            clickListener = this;
            backButton = findViewById(R.id.imbBack);
            RelativeLayout discountLayout = findViewById(R.id.rlPurachseValid), purchaseLayout = findViewById(R.id.rlPurachseNow), offersLayout = findViewById(R.id.rlPurachseAmount);
            backButton.setOnClickListener(this::onClick);
            toolbar = findViewById(R.id.toolbar);
            shareButton = findViewById(R.id.mbShare);
            courseImage = findViewById(R.id.image_view);

            // Rounds all four image corners by the _8sdp dimension and keeps the rest of the
            // existing shape model.
            final float radius = getResources().getDimension(R.dimen._8sdp);
            courseImage.setShapeAppearanceModel(courseImage.getShapeAppearanceModel()
                    .toBuilder()
                    .setAllCorners(0, radius)
                    .build());

            coordinatorLayout = findViewById(R.id.coordinatorLayout);
            descriptionView = findViewById(R.id.txtDescription);
            RelativeLayout discountInfoLayout = findViewById(R.id.rlDiscount);
            TextView baseAmountTextView = findViewById(R.id.txtBasePrice), discountTextView = findViewById(R.id.txtDiscount), discountValidityTextView = findViewById(R.id.txtValidity), discountTillTextView = findViewById(R.id.txtTillNow);

            recyclerView = findViewById(R.id.recycler_view);
            // Nested scrolling is switched off both on the view and through ViewCompat, so the
            // list itself does not consume nested scrolling.
            recyclerView.setHasFixedSize(false);
            recyclerView.setNestedScrollingEnabled(false);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            layoutManager = new LinearLayoutManager(Env.currentActivity);
            recyclerView.setLayoutManager(layoutManager);
            TextView finalPriceTextView = findViewById(R.id.txtTotalAmount);

            likeButton = findViewById(R.id.mbLike);
            likeButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);

            mainLayout = findViewById(R.id.llMain);
            if (course != null) {
                toolbar.setTitle(course.getName());
                if (Util.hasInternet(Env.currentActivity)) {
                    loadCourseDetails(course.get_id());
                } else {
                    Toast.makeText(Env.currentActivity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (purchasedCourse != null) {
                    toolbar.setTitle(purchasedCourse.getName());
                    if (Util.hasInternet(Env.currentActivity)) {
                        loadCourseDetails(purchasedCourse.get_id());
                    } else {
                        Toast.makeText(Env.currentActivity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isLiked is the state before the tap, and a successful reply sets the icon and the flag to
     * its opposite. For example, isLiked true gives the unfilled heart and liked false, so the
     * next tap sends false. Both callbacks dismiss the progress dialog that onClick showed before
     * calling this. An unsuccessful reply shows the retry snackbar, and a network failure changes
     * nothing and shows no message.
     */
    private void toggleLike(String id, boolean isLiked) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<GenericData> call = apiInterface.storeLike(Config.getJwtToken(), id);
        call.enqueue(new Callback<GenericData>() {
            @Override
            public void onResponse(Call<GenericData> call, Response<GenericData> response) {
                Util.dismissProDialog();
                if ((response.body() == null) || !response.isSuccessful())
                    Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
                else {
                    GenericData data = response.body();
                    if (data != null) {
                        if (response.isSuccessful()) {
                            if (isLiked) {
                                likeButton.setIcon(getResources().getDrawable(R.drawable.ic_heart_unfill));
                                // The update follows the same store-first order as onClick, so the
                                // flag changes on the course whose id was sent.
                                if (course != null)
                                    course.setLiked(false);
                                else if (purchasedCourse != null)
                                    purchasedCourse.setLiked(false);
                            } else {
                                likeButton.setIcon(getResources().getDrawable(R.drawable.ic_heart));
                                if (course != null)
                                    course.setLiked(true);
                                else if (purchasedCourse != null)
                                    purchasedCourse.setLiked(true);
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

    /**
     * Picture and description are set only when non-empty, so an empty value keeps the layout's
     * default. Sections are bound last, and an exception at any step is printed and skips the
     * steps after it.
     */
    private void bindCourse(StoreDetailStudentData.CourseBean course) {
        try {
            if (!TextUtils.isEmpty(course.getPicture())) {
                // The picture field is a path appended to the API host; imageOptions caches the
                // image in memory and on disk.
                ImageLoader.getInstance().displayImage("https://api2.store.example/" + course.getPicture(), courseImage, imageOptions);
            }
            if (!TextUtils.isEmpty(course.getDescription())) {
                descriptionView.setText(course.getDescription());
            }
            // The icon follows the server's liked flag, and the course passed in the intent takes
            // it too, so the Like tap toggles from it.
            if (this.course != null)
                this.course.setLiked(course.isLiked());
            else if (purchasedCourse != null)
                purchasedCourse.setLiked(course.isLiked());
            if (!course.isLiked())
                likeButton.setIcon(getResources().getDrawable(R.drawable.ic_heart_unfill));
            else
                likeButton.setIcon(getResources().getDrawable(R.drawable.ic_heart));
            bindSections(course.getSections());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list hides the RecyclerView, and a non-empty one gets a new adapter on each call,
     * replacing the previous adapter. A null list throws inside the try and is only printed,
     * leaving the list as it was.
     */
    private void bindSections(List<StoreDetailStudentData.CourseBean.SectionsBean> sections) {
        try {
            if (sections.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                sectionAdapter = new SectionListStudentAdapter(Env.currentActivity, clickListener, sections);
                recyclerView.setAdapter(sectionAdapter);
            } else
                recyclerView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // A tapped view does anything only if its id is one of these cases.
        switch (v.getId()) {
            case R.id.imbBack:
                finish();
                Util.endAct(Env.currentActivity);
                break;
            case R.id.imvRight:
            case R.id.rlIntro:
                // The arrow and the intro row open the same screen, and the tapped view's tag must
                // hold a SectionsBean or the cast fails. isBuy is always false here, while isFree
                // comes from the section.
                StoreDetailStudentData.CourseBean.SectionsBean data = (StoreDetailStudentData.CourseBean.SectionsBean) v.getTag();
                Intent intent = new Intent(Env.currentActivity, SectionDetailsStudentActivity.class);
                // The store course goes under "data" and the purchased one under "dataMy", so the
                // next screen can tell which kind it received.
                if (course != null)
                    intent.putExtra("data", course);
                else if (purchasedCourse != null) {
                    intent.putExtra("dataMy", purchasedCourse);
                }
                intent.putExtra("section_data", data);
                intent.putExtra("isBuy", false);
                intent.putExtra("isFree", data.isFree());
                startActivity(intent);
                Util.startAct(Env.currentActivity);
                break;
            case R.id.mbShare:
                final Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, Config.getInstituteName());
                String shareMessage = getResources().getString(R.string.Hey_Check_out_this_amazing_app) + Config.getInstituteName() + " \n";
                // The name falls back to an empty string when neither course is held, so the
                // message still ends with the course-name label.
                String courseName = course != null ? course.getName() : purchasedCourse != null ? purchasedCourse.getName() : "";
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.example.coursestore\n\n" + getResources().getString(R.string.Course_name) + " " + courseName;
                share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // A chooser is shown, so the user picks the sharing app each time.
                Env.currentActivity.startActivity(Intent.createChooser(share, getResources().getString(R.string.Choose_one)));
                break;
            case R.id.mbLike:
                if (Util.hasInternet(Env.currentActivity)) {
                    // The dialog is shown before the branch; with neither course present it is
                    // dismissed again, as no call is made.
                    Util.showProDialog(Env.currentActivity);
                    if (course != null) {
                        toggleLike(course.get_id(), course.isLiked());
                    } else {
                        if (purchasedCourse != null) {
                            toggleLike(purchasedCourse.get_id(), purchasedCourse.isLiked());
                        } else {
                            Util.dismissProDialog();
                        }
                    }
                } else {
                    Util.showToast(getResources().getString(R.string.no_internet));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is read only if present, so a missing one leaves its field null; with both
        // null, initViews shows the error snackbar.
        if (getIntent().hasExtra("data"))
            course = (StoreStudentV2Data.CoursesBean) getIntent().getSerializableExtra("data");
        if (getIntent().hasExtra("mydata"))
            purchasedCourse = (StudentMyPurchaseData.CoursesBean) getIntent().getSerializableExtra("mydata");
        setContentView(R.layout.activity_store_details_student_v2);
        // onCreate already runs on the UI thread, so runOnUiThread runs initViews at once, after
        // setContentView has inflated the views it looks up.
        runOnUiThread(new Runnable() {
            public void run() {
                initViews();
            }
        });
    }

}
