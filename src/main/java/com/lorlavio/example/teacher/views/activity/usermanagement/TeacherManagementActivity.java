/*
 * Lists the institute's teachers in a searchable RecyclerView, caches that list as JSON in shared
 * preferences under "all_teacher", and lets admins add a teacher with per-feature permissions
 * through a full-screen popup form. onCreate reads any saved scroll position and then runs
 * initViews, which shows the cached list or fetches it through getTeacherList. Both showTeachers
 * and getTeacherList refill the full list teachers and its copy filteredTeachers, and bind a new
 * adapter over filteredTeachers. The search listeners then change filteredTeachers in place. The
 * permission switch fields are assigned only when the popup opens and are read by
 * submitNewTeacher, so the form must be shown before a submit.
 */
package com.lorlavio.example.teacher.views.activity.usermanagement;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.example.R;
import com.lorlavio.example.api_package.APIClient;
import com.lorlavio.example.api_package.APIInterface;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.dao.FingerPrint.Teacher;
import com.lorlavio.example.dao.UserTeachersResponseData;
import com.lorlavio.example.dao.batches.ResponceClass;
import com.lorlavio.example.teacher.adapter.usermanagment.UserTeacherAdapter;
import com.lorlavio.example.teacher.dao.PermissionData;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeacherManagementActivity extends BaseActivity {
    private UserTeacherAdapter adapter;
    private ImageButton searchButton;
    /**
     * Null until the first call of showAddTeacherDialog, then rebound to the newest popup's
     * switches each time it opens; submitNewTeacher reads their checked states.
     */
    private SwitchMaterial attendanceSwitch, moneySwitch, userSwitch, storeSwitch, announcementSwitch, chatSwitch, testSwitch,
            materialSwitch, batchSwitch, fingerPrintSwitch;
    private SearchView searchView;
    private FloatingActionButton createButton;
    private TextView titleText, noDataText;
    private ImageView backImage;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Scroll position taken from the saved bundle in onCreate; it is used once, at the next
     * adapter bind, and then cleared.
     */
    private Parcelable listState = null;
    /**
     * Full list from the last load, used as the source for every search filter and for the title
     * count.
     */
    private ArrayList<Teacher> teachers = new ArrayList<>();
    /**
     * Backing list given to the adapter; it is cleared and refilled in place, so calling
     * notifyDataSetChanged is enough to show a new filter result without building a new adapter.
     */
    private ArrayList<Teacher> filteredTeachers = new ArrayList<>();
    private SkeletonScreen skeletonScreen;

    /**
     * Inflates the add-teacher form, binds its ten permission switches into the fields, and shows
     * the form as a focusable popup that fills the screen. OK validates the input, checks
     * connectivity, shows a progress dialog and hands the trimmed values to submitNewTeacher,
     * whose response callback dismisses the dialog and the popup. Cancel only dismisses the popup,
     * so nothing is sent.
     */
    private void showAddTeacherDialog() {
        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.add_new_teacher, null, false);
            TextInputEditText teacherNameIn = customView.findViewById(R.id.teacherName);
            TextInputEditText teacherNoIn = customView.findViewById(R.id.teacherNo);
            // Disables the text selection menu (copy/paste) on the number field
            teacherNoIn.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
            });
            Button cancelBtn = customView.findViewById(R.id.cancel);
            Button okBtn = customView.findViewById(R.id.ok_confirm);
            attendanceSwitch = customView.findViewById(R.id.attendanceSwitch);
            moneySwitch = customView.findViewById(R.id.moneySwitch);
            storeSwitch = customView.findViewById(R.id.storeSwitch);
            userSwitch = customView.findViewById(R.id.userSwitch);
            announcementSwitch = customView.findViewById(R.id.announcementSwitch);
            CoordinatorLayout coordinatorView = customView.findViewById(R.id.coordinatorLayout);
            chatSwitch = customView.findViewById(R.id.chatSwitch);
            testSwitch = customView.findViewById(R.id.testSwitch);
            materialSwitch = customView.findViewById(R.id.materialSwitch);
            batchSwitch = customView.findViewById(R.id.batchSwitch);
            fingerPrintSwitch = customView.findViewById(R.id.fingerPrintSwitch);
            // The last argument makes the popup focusable, which lets its text fields take
            // keyboard input.
            final PopupWindow popupWindow = new PopupWindow(
                    customView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            // Show the popup window centered over the root layout
            popupWindow.showAtLocation(coordinatorLayout, Gravity.CENTER, 0, 0);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Errors are shown in the popup's own coordinator layout rather than the
                    // activity's, so the snackbar appears inside the form that covers the screen.
                    if (validateInput(teacherNameIn.getText().toString().trim(), teacherNoIn.getText().toString().trim(), coordinatorView)) {
                        if (Util.hasInternet(Env.currentActivity)) {
                            Util.showProDialog(Env.currentActivity);
                            // The fields are read and trimmed again here, giving the same strings
                            // that were validated just above.
                            submitNewTeacher(teacherNameIn.getText().toString().trim(), teacherNoIn.getText().toString().trim(), popupWindow);
                        } else {
                            Toast.makeText(Env.currentActivity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the name first and stops at the first failure, showing its snackbar. The number is
     * checked only for length, not for digits: "98765" (5 characters) is rejected as an invalid
     * mobile number, while any trimmed value of 10 or more characters passes.
     */
    private boolean validateInput(String teacherName, String teacherNo, CoordinatorLayout coordinatorLayout) {
        if (TextUtils.isEmpty(teacherName)) {
            Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.Empty_name_field), Env.currentActivity);
            return false;
        } else if (teacherNo.length() < 10) {
            Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.Invalid_mobile_field), Env.currentActivity);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Binds the views, shows the create button to admins only, sets up pull-to-refresh, loads the
     * first list and attaches the search listeners. The whole body is wrapped in a catch, so a
     * failure partway leaves the rest of the setup undone.
     */
    private void initViews() {
        try {
            refreshLayout = findViewById(R.id.swipeRefresh);
            refreshLayout.setColorSchemeResources(
                    R.color.colorPrimary,
                    R.color.colorAccent,
                    R.color.colorPrimary,
                    R.color.colorAccent
            );
            createButton = findViewById(R.id.fbCreateNew);
            coordinatorLayout = findViewById(R.id.coordinatorLayout);
            backImage = findViewById(R.id.imvBack);
            titleText = findViewById(R.id.txtTitle);
            searchButton = findViewById(R.id.imbSearch);
            backImage.setOnClickListener(this);
            searchButton.setOnClickListener(this);
            recyclerView = findViewById(R.id.reports_recycler_view_student);
            noDataText = findViewById(R.id.txtNoData);
            searchView = findViewById(R.id.searchView);
            searchView.focusSearch(View.FOCUS_RIGHT);
            searchView.isEnabled();
            searchView.setIconified(false);
            // Kept in a field because onSaveInstanceState and restoreListState both read and write
            // the scroll state through it.
            layoutManager = new LinearLayoutManager(Env.currentActivity);
            recyclerView.setLayoutManager(layoutManager);
            createButton.setOnClickListener(this);
            // Only admins get the button that opens showAddTeacherDialog.
            if (Config.getIsAdmin()) {
                createButton.setVisibility(View.VISIBLE);
            } else {
                createButton.setVisibility(View.GONE);
            }

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (Util.hasInternet(Env.currentActivity)) {
                        getTeacherList();
                    } else {
                        // No request is started here, so the spinner must be stopped by hand or it
                        // would keep turning.
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(Env.currentActivity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // An absent or empty cache triggers a fetch. Otherwise the cached JSON is shown
            // without contacting the server; pull-to-refresh or a successful add fetches again.
            if (TextUtils.isEmpty(Config.preferences.getString("all_teacher", ""))) {
                if (Util.hasInternet(Env.currentActivity)) {
                    getTeacherList();
                } else {
                    Toast.makeText(Env.currentActivity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    Gson gson = new Gson();
                    // A TypeToken is needed because the element type of List<Teacher> is erased at
                    // runtime, and Gson needs it to build Teacher objects.
                    Type type = new TypeToken<List<Teacher>>() {
                    }.getType();
                    List<Teacher> temp = gson.fromJson(Config.preferences.getString("all_teacher", ""), type);
                    // showTeachers writes the same list back to the cache and applies any scroll
                    // position that was saved.
                    showTeachers(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            // Closing the search resets the visible list to all teachers. adapter is null when no
            // list has loaded yet, so both listeners notify it only once it exists.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    searchButton.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.GONE);
                    filteredTeachers.clear();
                    filteredTeachers.addAll(teachers);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return false;
                }
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    Util.hideKeyboard(TeacherManagementActivity.this, searchView);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    filteredTeachers.clear();
                    // The match is a case-insensitive substring test on the trimmed name. The
                    // query itself is not trimmed. For example, "an" matches "Anita" and "Ranjan",
                    // but " an" with a leading space matches neither. An empty query matches every
                    // teacher.
                    for (Teacher teacher : teachers) {
                        if (teacher.getName()
                                .toLowerCase()
                                .trim()
                                .contains(s.toLowerCase())) {
                            filteredTeachers.add(teacher);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return false;
                }
            });
            // The keyboard is hidden at the end of setup so the screen does not open with it
            // shown.
            Util.hideKeyboard(TeacherManagementActivity.this, searchView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request from the switch states, name and number, and sends it with the stored
     * JWT. Any response dismisses the progress dialog and the popup. A body code of 200 shows the
     * server's message and reloads the list; any other response shows a generic server error. On a
     * network failure only the progress dialog is dismissed, so the popup stays open with its
     * input.
     */
    private void submitNewTeacher(String name, String mobile, PopupWindow popupWindow) {
        try {
            PermissionData.Data permission = new PermissionData.Data();
            permission.setAnnouncement_create(announcementSwitch.isChecked());
            permission.setAttendance_take(attendanceSwitch.isChecked());
            permission.setBatches_edit_create(batchSwitch.isChecked());
            permission.setBiometric_mode(fingerPrintSwitch.isChecked());
            // The chat switch sets the live-class flag; the switch names and the permission keys
            // do not all match, so the mapping must be read pair by pair.
            permission.setLiveclass_create(chatSwitch.isChecked());
            permission.setMaterial_upload(materialSwitch.isChecked());
            permission.setMoney(moneySwitch.isChecked());
            permission.setStore_manage(storeSwitch.isChecked());
            permission.setTests_create(testSwitch.isChecked());
            permission.setUser_management(userSwitch.isChecked());
            PermissionData permissionData = new PermissionData();
            permissionData.setName(name);
            permissionData.setPhone_number(mobile);
            permissionData.setAllow(permission);
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<ResponceClass> call = apiInterface.userNewTeacherResponse(Config.getJwtToken(), permissionData);
            call.enqueue(new Callback<ResponceClass>() {
                @Override
                public void onFailure(Call<ResponceClass> call, Throwable t) {
                    Util.dismissProDialog();
                    Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error), Env.currentActivity);
                }

                @Override
                public void onResponse(Call<ResponceClass> call, Response<ResponceClass> response) {
                    ResponceClass data = response.body();
                    Util.dismissProDialog();
                    popupWindow.dismiss();
                    // The success test uses the code field inside the body. A non-2xx HTTP reply
                    // has a null body and lands in the error branch.
                    if (data != null && data.getCode() == 200) {
                        try {
                            Util.showSuccessSnackBar(coordinatorLayout, data.getMessage(), Env.currentActivity);
                            getTeacherList();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error), Env.currentActivity);
                        }
                    } else {
                        Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error), Env.currentActivity);
                    }


                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Restores the scroll position that onSaveInstanceState put in the bundle at the first adapter
     * swap after the screen is recreated, then drops it, so a later swap does not jump back to it.
     */
    private void restoreListState() {
        try {
            if (listState != null) {
                layoutManager.onRestoreInstanceState(listState);
                listState = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty list replaces both lists, rewrites the cache, sets the title with a count, binds
     * a new adapter and applies a pending scroll position. For example, 3 teachers give the title
     * "Your Faculty (3)". An empty list hides the RecyclerView and drops the count, but leaves the
     * earlier lists and cache as they were.
     */
    private void showTeachers(List<Teacher> teacherList) {
        try {
            if (teacherList.size() > 0) {
                noDataText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                teachers.clear();
                filteredTeachers.clear();
                teachers.addAll(teacherList);
                filteredTeachers.addAll(teachers);
                Gson gson = new Gson();
                String json = gson.toJson(teachers);
                Config.editor.putString("all_teacher", json);
                Config.editor.commit();
                titleText.setText("Your Faculty (" + teachers.size() + ")");
                // filteredTeachers now holds every teacher, so any active search filter is cleared
                // on screen until the query changes again.
                adapter = new UserTeacherAdapter(Env.currentActivity, filteredTeachers);
                recyclerView.setAdapter(adapter);
                restoreListState();
            } else {
                recyclerView.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                titleText.setText("Your Faculty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a skeleton placeholder, then loads the teacher list. On failure the skeleton and the
     * refresh spinner are cleared and the server error is shown.
     */
    public void getTeacherList() {

        try {

            // Covers the RecyclerView with item_skeleton placeholders until a callback calls hide.
            skeletonScreen = Skeleton.bind(recyclerView)
                    .adapter(adapter)
                    .load(R.layout.item_skeleton)
                    .show();
            APIClient.getClient().create(APIInterface.class).userTeachersResponse(Config.getJwtToken()).enqueue(new Callback<UserTeachersResponseData>() {
                @Override
                public void onResponse(Call<UserTeachersResponseData> call, Response<UserTeachersResponseData> response) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                    // Stops the spinner when the load came from pull-to-refresh. On the first load
                    // it is not spinning, so this does nothing.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    try {
                        UserTeachersResponseData data = response.body();
                        // A null body or a code other than 200 leaves the previous list on screen
                        // and shows no message.
                        if (data != null && data.getCode() == 200) {
                            // Same handling as showTeachers, including the cache write and title
                            // count, except that an empty list also drops the old lists and the
                            // cache, so the next start fetches again.
                            if (data.getTeachers().size() > 0) {
                                noDataText.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                teachers.clear();
                                filteredTeachers.clear();
                                teachers.addAll(data.getTeachers());
                                filteredTeachers.addAll(teachers);
                                Gson gson = new Gson();
                                String json = gson.toJson(teachers);
                                Config.editor.putString("all_teacher", json);
                                Config.editor.commit();
                                titleText.setText("Your Faculty (" + teachers.size() + ")");
                                adapter = new UserTeacherAdapter(Env.currentActivity, filteredTeachers);
                                recyclerView.setAdapter(adapter);
                                restoreListState();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                titleText.setText("Your Faculty");
                                teachers.clear();
                                filteredTeachers.clear();
                                Config.editor.remove("all_teacher").commit();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<UserTeachersResponseData> call, Throwable t) {
                    skeletonScreen.hide();
                    refreshLayout.setRefreshing(false);
                    Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error), Env.currentActivity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler serves the back, search and create views; initViews registers this activity as
     * their click listener.
     */
    @Override
    public void onClick(View _view) {
        switch (_view.getId()) {
            case R.id.imvBack:
                finish();
                Util.endAct(Env.currentActivity);
                break;
            case R.id.imbSearch:
                // Swaps the search icon for the expanded search field; the close listener in
                // initViews swaps them back and clears the filter.
                searchButton.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                searchView.focusSearch(View.FOCUS_RIGHT);
                searchView.isEnabled();
                searchView.setIconified(false);
                break;
            case R.id.fbCreateNew:
                showAddTeacherDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is read before the views exist; it takes effect at the first list bind, in
        // restoreListState.
        listState = savedInstanceState != null ? savedInstanceState.getParcelable("listState") : null;
        setContentView(R.layout.activity_reports);

        // onCreate already runs on the UI thread, and runOnUiThread runs the task at once when
        // called there, so initViews finishes before onCreate returns.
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
    }

    /**
     * Stores the current scroll position under the same "listState" key that onCreate reads.
     * Nothing is stored if the views were never set up.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (layoutManager != null) {
            outState.putParcelable("listState", layoutManager.onSaveInstanceState());
        }
    }
}
