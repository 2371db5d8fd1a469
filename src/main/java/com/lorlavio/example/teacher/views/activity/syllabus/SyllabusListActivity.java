/*
 * Shows the syllabus of the batch currently selected in Config, with one tab per subject.
 * initViews wires the views and, when online, calls loadSyllabus, which requests the list with the
 * saved JWT and batch id. On a successful, non-empty reply, the syllabus is kept in syllabusData
 * and setupTabs builds one fragment and one tab per subject. The back button closes the screen,
 * while the update and create buttons open the edit screen with the stored syllabus. A result code
 * of 105 reloads the list.
 */
package com.lorlavio.example.teacher.views.activity.syllabus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.lorlavio.example.teacher.adapter.store.FragmentAdapter;
import com.lorlavio.example.teacher.dao.SyllabusListData;
import com.lorlavio.example.teacher.views.fragment.syllabus.SylaabusSubjectFragment;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyllabusListActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageButton backButton;
    private Toolbar toolbar;
    private RelativeLayout noDataLayout, mainLayout;
    private FloatingActionButton addBtn;
    /**
     * Pages for the view pager, one per subject, appended by setupTabs in subject order.
     */
    private ArrayList<Fragment> fragments;
    private CoordinatorLayout coordinatorLayout;
    private SkeletonScreen skeletonScreen;
    /**
     * Set only after a successful load with at least one subject. Until then, the edit screen
     * receives a null "data" extra.
     */
    private SyllabusListData.SyllabusBean syllabusData = null;
    private MaterialButton btnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus_list);
        // onCreate already runs on the UI thread, so initViews runs at once, before onCreate
        // returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });
    }

    /**
     * Covers mainLayout with a skeleton while the request runs. Both callbacks hide it before
     * handling the outcome.
     */
    private void loadSyllabus() {
        skeletonScreen = Skeleton.bind(mainLayout)
                .load(R.layout.item_class_details_skeleton)
                .show();

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getSyllabusList(Config.getJwtToken(), Config.getSelectedBatchId()).enqueue(new Callback<SyllabusListData>() {
            @Override
            public void onFailure(Call<SyllabusListData> call, Throwable t) {
                System.out.println(t.getCause());
                skeletonScreen.hide();
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
            }

            @Override
            public void onResponse(Call<SyllabusListData> call, Response<SyllabusListData> response) {
                skeletonScreen.hide();
                try {
                    SyllabusListData dao = response.body();
                    if (dao != null) {
                        if (dao.getCode() == 200) {
                            // A code-200 reply with no subjects shows the no-data layout and hides
                            // the tabs and the content. A null subject list throws and is only
                            // logged.
                            if (dao.getSyllabus().getSubjects().size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                tabLayout.setVisibility(View.VISIBLE);
                                mainLayout.setVisibility(View.VISIBLE);
                                syllabusData = dao.getSyllabus();
                                setupTabs(dao.getSyllabus());
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                tabLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-200 code shows the no-data layout as well as the error
                            // snackbar, while an empty body shows only the snackbar.
                            noDataLayout.setVisibility(View.VISIBLE);
                            mainLayout.setVisibility(View.GONE);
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

            backButton = (ImageButton) findViewById(R.id.imbBack);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            noDataLayout = (RelativeLayout) findViewById(R.id.rlNoData);
            mainLayout = (RelativeLayout) findViewById(R.id.rlMain);
            tabLayout = (TabLayout) findViewById(R.id.tabDoubt);
            viewPager = (ViewPager) findViewById(R.id.vpDoubt);
            btnUpdate = (MaterialButton) findViewById(R.id.mbUpdate);
            fragments = new ArrayList<>();
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
            // The title is fixed and is not replaced by server data.
            toolbar.setTitle("Syllabus");
            addBtn = (FloatingActionButton) findViewById(R.id.fbCreateNew);

            backButton.setOnClickListener(this);
            addBtn.setOnClickListener(this);
            btnUpdate.setOnClickListener(this);

            if (Util.hasInternet(Env.currentActivity)) {
                loadSyllabus();
            } else {
                Toast.makeText(Env.currentActivity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    /**
     * Appends one SylaabusSubjectFragment per subject to the fragments list, then attaches the
     * pager adapter, links the tabs and sets their titles. A null syllabus or an empty subject
     * list leaves the views untouched.
     */
    private void setupTabs(SyllabusListData.SyllabusBean dao) {

        try {
            if (dao != null && dao.getSubjects().size() > 0) {
                for (SyllabusListData.SyllabusBean.SubjectsBean child : dao.getSubjects()) {
                    fragments.add(new SylaabusSubjectFragment(child));
                }
                if (fragments.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), getApplicationContext(), fragments);
                    viewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(viewPager);
                    // setupWithViewPager creates one tab per adapter page, so tab i matches
                    // subject i. For subjects Math and Physics, tab 0 becomes "Math" and tab 1
                    // "Physics".
                    for (int i = 0; i < dao.getSubjects().size(); i++) {
                        tabLayout.getTabAt(i).setText(dao.getSubjects().get(i).getName());
                    }
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a 105 from any screen started for result reloads the
        // syllabus, whatever the request code.
        if (resultCode == 105) {
            if (Util.hasInternet(Env.currentActivity)) {
                loadSyllabus();
            } else {
                Toast.makeText(Env.currentActivity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the edit screen with the stored syllabus for result, with request code 101, and then
     * finishes this activity. This matches the update and create button branch in onClick.
     */
    public void openEditVIew() {
        try {
            Intent intent = new Intent(Env.currentActivity, SyllabusEditActivity.class);
            intent.putExtra("data", syllabusData);
            startActivityForResult(intent, 101);
            Util.startAct(Env.currentActivity);
            finish();

        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.imbBack:
                finish();
                Util.endAct(Env.currentActivity);
                break;

            case R.id.mbUpdate:
            // Update and create share one branch. Both open the edit screen with the current
            // syllabusData, which is null when nothing has loaded yet.
            case R.id.fbCreateNew:
                Intent intent = new Intent(Env.currentActivity, SyllabusEditActivity.class);
                intent.putExtra("data", syllabusData);
                startActivityForResult(intent, 101);
                Util.startAct(Env.currentActivity);
                finish();
                break;

        }
    }
}
