/*
 * Shows the student's syllabus for the selected batch, with one tab per subject. onCreate sets the
 * layout and then runs initViews. initViews finds the views, wires the clicks and, when online,
 * calls loadSyllabus. loadSyllabus covers mainLayout with a skeleton placeholder and enqueues a
 * Retrofit call. On a code 200 with at least one subject, the result is kept in the syllabus field
 * and showSubjects fills the ViewPager with one fragment per subject. In every other case a
 * no-data layout or an error snackbar is shown. The kept syllabus is what the create and update
 * buttons pass to SyllabusEditActivity.
 */
package com.lorlavio.example.student.view.activity.syllabus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lorlavio.example.R;
import com.lorlavio.example.api_package.APIClient;
import com.lorlavio.example.api_package.APIInterface;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.student.view.fragment.syllabus.SylaabusSubjectStudentFragment;
import com.lorlavio.example.teacher.adapter.store.FragmentAdapter;
import com.lorlavio.example.teacher.dao.SyllabusListData;
import com.lorlavio.example.teacher.views.activity.syllabus.SyllabusEditActivity;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyllabusListStudentActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageButton backButton;
    private CoordinatorLayout coordinatorLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private FloatingActionButton createNewButton;
    /**
     * Stays null until a load succeeds, so a click before then puts a null "data" extra on the
     * editor intent.
     */
    private SyllabusListData.SyllabusBean syllabus = null;
    private SkeletonScreen skeletonScreen;
    private RelativeLayout mainLayout;
    private MaterialButton updateButton;
    private TabLayout tabLayout;
    private RelativeLayout noDataLayout;


    private void loadSyllabus() {
        // The placeholder is hidden first thing in both callbacks, so it never outlives the
        // request.
        skeletonScreen = Skeleton.bind(mainLayout)
                .load(R.layout.item_class_details_skeleton)
                .show();

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // The JWT and batch id are read from Config when the call is built, not cached in this
        // activity.
        Call<SyllabusListData> call = apiInterface.getSyllabusListStudent(
                Config.getJwtToken(),
                Config.getSelectedBatchId());

        call.enqueue(new Callback<SyllabusListData>() {
            @Override
            public void onFailure(Call<SyllabusListData> call, Throwable t) {
                // Only the cause is printed, which can be null when the throwable has no cause.
                System.out.println(t.getCause());
                skeletonScreen.hide();
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
            }

            @Override
            public void onResponse(Call<SyllabusListData> call, Response<SyllabusListData> response) {
                // Hiding before the try means the skeleton is gone on every path, including ones
                // that throw.
                skeletonScreen.hide();
                try {
                    SyllabusListData data = response.body();
                    if (data != null) {
                        // This checks the code field inside the body, not the HTTP status;
                        // Retrofit gives a null body for non-2xx responses, which lands in the
                        // outer else.
                        if (data.getCode() == 200) {
                            // A missing syllabus, a null subject list or an empty one all show the
                            // no-data view without a snackbar.
                            if (data.getSyllabus() != null && data.getSyllabus().getSubjects() != null && data.getSyllabus().getSubjects().size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                tabLayout.setVisibility(View.VISIBLE);
                                mainLayout.setVisibility(View.VISIBLE);
                                // Stored before showSubjects so the edit buttons can hand it on
                                // even if tab setup later throws.
                                syllabus = data.getSyllabus();
                                showSubjects(data.getSyllabus());
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                tabLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // Unlike the empty case, tabLayout's visibility is left as it was
                            // here.
                            noDataLayout.setVisibility(View.VISIBLE);
                            mainLayout.setVisibility(View.GONE);

                            Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
                        }
                    } else {
                        // A null body only shows the snackbar; every layout keeps its current
                        // visibility.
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
            backButton = findViewById(R.id.imbBack);
            toolbar = findViewById(R.id.toolbar);
            noDataLayout = findViewById(R.id.rlNoData);
            mainLayout = findViewById(R.id.rlMain);
            tabLayout = findViewById(R.id.tabDoubt);
            viewPager = findViewById(R.id.vpDoubt);
            updateButton = findViewById(R.id.mbUpdate);
            // Must be created before loadSyllabus runs, since showSubjects appends to this list.
            fragments = new ArrayList<>();
            coordinatorLayout = findViewById(R.id.coordinatorLayout);
            toolbar.setTitle("Syllabus");
            createNewButton = findViewById(R.id.fbCreateNew);
            backButton.setOnClickListener(this);
            createNewButton.setOnClickListener(this);
            // Both edit buttons are hidden but keep their click listeners.
            createNewButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            updateButton.setOnClickListener(this);

            // When offline only a toast appears; there is no retry and no skeleton is shown.
            if (Util.hasInternet(Env.currentActivity)) {
                loadSyllabus();
            } else {
                Toast.makeText(Env.currentActivity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSubjects(SyllabusListData.SyllabusBean syllabusBean) {
        try {
            // getSubjects() is not null-checked here; the caller has already checked it, and a
            // null would throw into the catch.
            if (syllabusBean != null && syllabusBean.getSubjects().size() > 0) {

                for (SyllabusListData.SyllabusBean.SubjectsBean subject : syllabusBean.getSubjects()) {
                    // Fragments are added in subject order, so fragment i, tab i and subject i
                    // line up.
                    fragments.add(new SylaabusSubjectStudentFragment(subject));
                }

                if (fragments.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);


                    FragmentAdapter fmAdapter = new FragmentAdapter(getSupportFragmentManager(), getApplicationContext(), fragments);
                    viewPager.setAdapter(fmAdapter);
                    // setupWithViewPager creates one tab per adapter page; the loop below then
                    // overwrites their titles.
                    tabLayout.setupWithViewPager(viewPager);

                    for (int i = 0; i < syllabusBean.getSubjects().size(); i++) {
                        // For subjects [Physics, Chemistry], tab 0 becomes "Physics" and tab 1
                        // becomes "Chemistry".
                        tabLayout.getTabAt(i).setText(syllabusBean.getSubjects().get(i).getName());
                    }
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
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

            case R.id.fbCreateNew:
            case R.id.mbUpdate:
                // Both buttons open the editor under request code 101 with the loaded syllabus as
                // "data", and this screen finishes right after.
                Intent intent = new Intent(Env.currentActivity, SyllabusEditActivity.class);
                intent.putExtra("data", syllabus);
                startActivityForResult(intent, 101);
                Util.startAct(Env.currentActivity);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus_list);

        // onCreate already runs on the UI thread, so runOnUiThread executes initViews at once,
        // after setContentView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }
}
