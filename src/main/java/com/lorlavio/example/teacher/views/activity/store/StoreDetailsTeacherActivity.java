/*
 * Shows the full details of one store course to its teacher. The course chosen on the previous
 * screen arrives as the "data" extra. initViews wires the views and, when that course is present
 * and the device is online, loadDetails fetches the course from the server. A successful reply
 * goes to bindCourse, which fills the price, discount, description and validity views and hands
 * the sections to showSections for the list. The activity is its own click listener for the edit,
 * back, share and section-row buttons, and a result code of 105 from a started screen triggers a
 * fresh load.
 */
package com.lorlavio.example.teacher.views.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlavio.example.R;
import com.lorlavio.example.api_package.APIClient;
import com.lorlavio.example.api_package.APIInterface;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.teacher.adapter.store.SectionListAdapter;
import com.lorlavio.example.teacher.dao.StoreDetailsTeacherData;
import com.lorlavio.example.teacher.dao.StoreTeacherData;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreDetailsTeacherActivity extends BaseActivity {

    private CoordinatorLayout coordinatorLayout;
    private DisplayImageOptions displayOptions;
    private ImageButton backButton;
    private Toolbar toolbar;
    private ShapeableImageView imageView;
    private RelativeLayout validLayout, nowLayout, amountLayout, discountLayout;
    private MaterialButton btnUpdate, btnShare;
    private TextView txtDescription, txtBasePrice, txtTotalAmount, txtDiscount, txtValidity, txtTillNow;
    private LinearLayout llMain;
    /**
     * Course summary passed in by the caller. It stays null when the intent lacks the "data"
     * extra, and it is forwarded as is to the edit and section screens.
     */
    private StoreTeacherData.CoursesBean courseData = null;
    private RecyclerView mRv;
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds this activity as the listener given to the section adapter, so clicks on section rows
     * reach onClick below.
     */
    private View.OnClickListener onClickListener;
    private SkeletonScreen skeletonScreen;
    private SectionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView so that initViews can choose between loading and showing an
        // error.
        courseData = getIntent().hasExtra("data") ? (StoreTeacherData.CoursesBean) getIntent().getSerializableExtra("data") : null;
        setContentView(R.layout.activity_store_details_teacher);
        // onCreate already runs on the UI thread, so runOnUiThread runs initViews at once, before
        // onCreate returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }

    /**
     * Fetches the course's full record by its id, using the saved JWT, so courseData must be
     * non-null here. The skeleton covers llMain while the request is in flight.
     */
    private void loadDetails() {
        skeletonScreen = Skeleton.bind(llMain)
                .load(R.layout.item_class_details_skeleton)
                .show();

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // On Android, Retrofit delivers both callbacks on the main thread, so the views can be
        // touched directly inside them.
        apiInterface.storeDetailsTeacher(Config.getJwtToken(), courseData.get_id()).enqueue(new Callback<StoreDetailsTeacherData>() {
            @Override
            public void onFailure(Call<StoreDetailsTeacherData> call, Throwable t) {
                System.out.println(t.getCause());
                // The skeleton is hidden first in both callbacks so the placeholder never outlives
                // the request.
                skeletonScreen.hide();
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
            }

            @Override
            public void onResponse(Call<StoreDetailsTeacherData> call, Response<StoreDetailsTeacherData> response) {
                skeletonScreen.hide();
                try {
                    StoreDetailsTeacherData dao = response.body();
                    if (dao != null) {
                        // Only a body code of 200 counts as success. Any other code, or an empty
                        // body, shows the same server-error snackbar.
                        if (dao.getCode() == 200) {
                            // The title set from the intent extra is replaced by the course name
                            // the server returns.
                            toolbar.setTitle(dao.getCourse().getName());
                            bindCourse(dao.getCourse(), dao.getPurchases());
                        } else {
                            Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
                        }
                    } else {
                        Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
                    }

                } catch (Exception e) {

                    // Exceptions while binding, such as a null course in the body, are only
                    // logged, and the views keep whatever they held before.
                    e.printStackTrace();

                }
            }
        });

    }

    /**
     * Looks up and configures every view, then starts the first load. Any exception here is only
     * logged, which can leave later fields unset.
     */
    private void initViews() {
        try {
            // Image options used by bindCourse's ImageLoader call: memory and disk caching plus
            // EXIF-based orientation.
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();

            onClickListener = this;
            backButton = (ImageButton) findViewById(R.id.imbBack);
            validLayout = (RelativeLayout) findViewById(R.id.rlPurachseValid);
            nowLayout = (RelativeLayout) findViewById(R.id.rlPurachseNow);
            amountLayout = (RelativeLayout) findViewById(R.id.rlPurachseAmount);
            backButton.setOnClickListener(this::onClick);
            mRv = (RecyclerView) findViewById(R.id.recycler_view);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            btnShare = (MaterialButton) findViewById(R.id.mbShare);
            mRv.setHasFixedSize(false);
            mRv.setNestedScrollingEnabled(false);
            ViewCompat.setNestedScrollingEnabled(mRv, false);
            mLayoutManager = new LinearLayoutManager(Env.currentActivity);
            mRv.setLayoutManager(mLayoutManager);
            imageView = (ShapeableImageView) findViewById(R.id.image_view);
            // The corner radius comes from a dimension resource and rounds all four corners of the
            // course image.
            float radius = getResources().getDimension(R.dimen._8sdp);
            imageView.setShapeAppearanceModel(imageView.getShapeAppearanceModel()
                    .toBuilder()
                    .setAllCorners(CornerFamily.ROUNDED, radius)
                    .build());
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
            txtDescription = (TextView) findViewById(R.id.txtDescription);
            discountLayout = (RelativeLayout) findViewById(R.id.rlDiscount);
            txtBasePrice = (TextView) findViewById(R.id.txtBasePrice);
            txtDiscount = (TextView) findViewById(R.id.txtDiscount);
            txtValidity = (TextView) findViewById(R.id.txtValidity);
            txtTillNow = (TextView) findViewById(R.id.txtTillNow);
            txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);
            btnUpdate = (MaterialButton) findViewById(R.id.mbEdit);
            btnUpdate.setOnClickListener(this);
            btnShare.setOnClickListener(this);
            llMain = (LinearLayout) findViewById(R.id.llMain);

            // Without a course there is no id to request, so only the error snackbar is shown.
            // When offline, a toast is shown and nothing loads.
            if (courseData != null) {
                toolbar.setTitle(courseData.getName());
                if (Util.hasInternet(Env.currentActivity)) {
                    loadDetails();
                } else {
                    Toast.makeText(Env.currentActivity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            } else
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses between the paid and free presentation by course type, then fills the description
     * and validity and binds the sections.
     */
    private void bindCourse(StoreDetailsTeacherData.CourseBean course, List<?> purchases) {
        try {
            // The picture field is a path appended to the fixed API host. An empty or null path
            // leaves the image view as laid out.
            if (!TextUtils.isEmpty(course.getPicture()))
                ImageLoader.getInstance().displayImage("https://api.coursehost.example/" + course.getPicture(), imageView, displayOptions);
            // Any non-empty type other than "free" in any letter case counts as paid. "Free",
            // "FREE", null and empty types all take the free branch.
            if (!TextUtils.isEmpty(course.getType()) && !course.getType().equalsIgnoreCase("free")) {
                discountLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.GONE);
                nowLayout.setVisibility(View.GONE);
                validLayout.setVisibility(View.GONE);
                // No cost shows a base price of 0.
                txtBasePrice.setText("\u20B9 " + (course.getCost() != null ? course.getCost().getBase() : 0));
                // The discount is shown as a percentage, so 15 becomes "15 %". A missing cost, or
                // a discount of 0 or less, shows the fixed zero text instead.
                if (course.getCost() != null && course.getCost().getDiscount() > 0) {
                    txtDiscount.setText(course.getCost().getDiscount() + " %");
                } else {
                    txtDiscount.setText("\u20B9 0");
                }
            } else {

                txtBasePrice.setText("Free");
                txtDiscount.setText("0 %");
                // The free branch hides the discount layout as well as the three purchase layouts.
                discountLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                nowLayout.setVisibility(View.GONE);
                validLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(course.getDescription()))
                txtDescription.setText(course.getDescription());
            // A validity of 6 is shown as "6 Months". A validity of 0 leaves txtValidity with its
            // previous text.
            if (course.getValidity() != 0) {
                txtValidity.setText(course.getValidity() + " Months");
            }

            // Sections are bound last, inside the same try, so an exception in an earlier field
            // skips the section list too.
            showSections(course.getSections());


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on each call, replacing any earlier one, so a reload shows the fresh
     * section list. A null list throws and is only logged.
     */
    private void showSections(List<StoreDetailsTeacherData.CourseBean.SectionsBean> sections) {
        try {
            if (sections.size() > 0) {
                mRv.setVisibility(View.VISIBLE);
                SectionListAdapter adapter = new SectionListAdapter(Env.currentActivity, onClickListener, sections);
                this.adapter = adapter;
                mRv.setAdapter(this.adapter);
            } else
                mRv.setVisibility(View.GONE);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a 105 from any screen started for result reloads the
        // details, whatever the request code.
        if (resultCode == 105) {
            if (Util.hasInternet(Env.currentActivity)) {
                loadDetails();
            } else {
                Toast.makeText(Env.currentActivity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The edit screen is started for result with request code 103. A result code of 105
            // from it reloads the details through onActivityResult.
            case R.id.mbEdit:
                intent = new Intent(Env.currentActivity, CourseEditActivity.class);
                intent.putExtra("courseData", courseData);
                startActivityForResult(intent, 103);
                Util.startAct(Env.currentActivity);
                break;
            case R.id.imbBack:
                finish();
                Util.endAct(Env.currentActivity);

                break;
            case R.id.rlIntro:
            case R.id.imvRight:
                // Section rows carry their section object in the view tag. Both that section and
                // the course are passed to the section screen.
                StoreDetailsTeacherData.CourseBean.SectionsBean sectionData = (StoreDetailsTeacherData.CourseBean.SectionsBean) v.getTag();
                intent = new Intent(Env.currentActivity, SectionDetialsActivity.class);
                intent.putExtra("data", courseData);
                intent.putExtra("section_data", sectionData);
                startActivity(intent);
                Util.startAct(Env.currentActivity);
                break;
            case R.id.mbShare:
                // Builds a plain-text share with the institute name as the subject, offered
                // through a chooser.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, Config.getInstituteName());
                String text = getResources().getString(R.string.Hey_Check_out_this_amazing_app) + Config.getInstituteName() + " \n";
                // The shared text concatenates the greeting, institute name, store link and course
                // name; without courseData the text ends with an empty course name.
                intent.putExtra(Intent.EXTRA_TEXT, text + "https://play.google.com/store/apps/details?id=com.example.classroom" + "\n\n" + getResources().getString(R.string.Course_name) + " " + (courseData != null ? courseData.getName() : ""));
                Env.currentActivity.startActivity(Intent.createChooser(intent, getResources().getString(R.string.Choose_one)));
                break;

        }

    }
}
