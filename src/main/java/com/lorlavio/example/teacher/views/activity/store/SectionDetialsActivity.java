/*
 * Shows the content of one course section, split into the section's own items and its subsections'
 * items, and lets the user filter both lists by kind and open any item. onCreate reads the course
 * and section from the launching intent, and initViews wires the views. When a section is present
 * and the device is online, loadSectionContent fetches the whole course's content and picks out
 * the matching section. showContentList and showSubContentList fill the all-items lists and the
 * shown lists that the adapters display; the chip branches of onClick later refill only the shown
 * lists from the all-items lists and notify the adapters. Tapping a row dispatches on its material
 * type to an image preview dialog, the video activity, or a PDF viewer or download.
 */
package com.lorlavio.example.teacher.views.activity.store;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.chip.Chip;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorlavio.example.R;
import com.lorlavio.example.api_package.APIClient;
import com.lorlavio.example.api_package.APIInterface;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.teacher.adapter.store.ContentListTeacherAdapter;
import com.lorlavio.example.teacher.adapter.store.ContentSubListTeacherAdapter;
import com.lorlavio.example.teacher.dao.CourseContentTeacherData;
import com.lorlavio.example.teacher.dao.StoreDetailsTeacherData;
import com.lorlavio.example.teacher.dao.StoreTeacherData;
import com.lorlavio.example.teacher.views.activity.batch.ViewPdfTeacherActivity;
import com.lorlavio.example.teacher.views.activity.batch.WatchVideoActivity;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the back button and the five filter chips through onClick, which switches on the view
 * id. The same listener is handed to both adapters, so row clicks with ids llMain and llMainSub
 * are handled there too.
 */
public class SectionDetialsActivity extends BaseActivity {

    private Toolbar toolbar;
    private ImageButton backButton;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Placeholder rows drawn over contentRecyclerView while the request runs. It is created in
     * loadSectionContent and hidden in both callbacks, so it stays null until the first load
     * starts.
     */
    private SkeletonScreen skeletonScreen;

    private RecyclerView contentRecyclerView;
    private RecyclerView subContentRecyclerView;
    private TextView noContentText;
    /**
     * Created only when a non-empty list arrives, so it is null until then; onClick checks the
     * matching all-items list size before notifying it.
     */
    private ContentListTeacherAdapter contentListAdapter;
    private ContentSubListTeacherAdapter subContentListAdapter;
    private LinearLayoutManager contentLayoutManager;
    private LinearLayoutManager subContentLayoutManager;
    private DisplayImageOptions imageDisplayOptions;

    private Chip chipAll;
    private Chip chipVideo;
    private Chip chipDocument;
    private Chip chipPhoto;
    private Chip chipTest;
    /**
     * Set to this activity in initViews and passed to both adapters, which is how taps inside rows
     * reach onClick.
     */
    private View.OnClickListener clickListener;

    /**
     * Read from the "data" extra. loadSectionContent requests this course's content by its id, so
     * it must be non-null once a load starts.
     */
    private StoreTeacherData.CoursesBean course = null;
    /**
     * Read from the "section_data" extra. Its name titles the toolbar and its id selects the
     * matching section from the course response; when it is null, nothing loads and an error
     * snackbar shows.
     */
    private StoreDetailsTeacherData.CourseBean.SectionsBean section = null;
    /**
     * Every item of the section itself, as last loaded. The chip filters read from it and never
     * change it.
     */
    private List<CourseContentTeacherData.CourseBean.SectionsBean.ContentBean> allContentList = new ArrayList<>();
    /**
     * Every subsection item flattened into one list in subsection order, each stamped with its
     * subsection's name and a first flag.
     */
    private List<CourseContentTeacherData.CourseBean.SectionsBean.SubsectionsBean.ContentBeanX> allSubContentList = new ArrayList<>();
    /**
     * The filtered subset of allContentList that contentListAdapter is built over. Chip clicks
     * clear and refill this same list and then notify the adapter rather than building a new one.
     */
    private List<CourseContentTeacherData.CourseBean.SectionsBean.ContentBean> shownContentList = new ArrayList<>();
    /**
     * Filtered subset of allSubContentList behind subContentListAdapter, refilled in place the
     * same way as shownContentList.
     */
    private List<CourseContentTeacherData.CourseBean.SectionsBean.SubsectionsBean.ContentBeanX> shownSubContentList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves the field null; a present one is deserialized and cast to the
        // course type.
        course = getIntent().hasExtra("data") ? (StoreTeacherData.CoursesBean) getIntent().getSerializableExtra("data") : null;
        section = getIntent().hasExtra("section_data") ? (StoreDetailsTeacherData.CourseBean.SectionsBean) getIntent().getSerializableExtra("section_data") : null;
        setContentView(R.layout.activity_section_detials);
        // Called from onCreate, which already runs on the main thread, runOnUiThread runs
        // initViews at once, so the views are wired before onCreate returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });

    }

    /**
     * Highlights the first chip with the primary background and white text, and resets the other
     * four to a white background with grey text. Callers pass the chosen chip first and the rest
     * in any order, so chip2 to chip5 are not tied to particular chips. For example, a video tap
     * passes chipVideo first. Any error while reading colors is printed, and chips already updated
     * keep their new colors.
     */
    private void updateChipColors(Chip chipAll, Chip chip2, Chip chip3, Chip chip4, Chip chip5) {
        try {
            chipAll.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            chipAll.setTextColor(getResources().getColor(R.color.white));

            chip2.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            chip2.setTextColor(getResources().getColor(R.color.material_grey800));

            chip3.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            chip3.setTextColor(getResources().getColor(R.color.material_grey800));

            chip4.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            chip4.setTextColor(getResources().getColor(R.color.material_grey800));

            chip5.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            chip5.setTextColor(getResources().getColor(R.color.material_grey800));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSectionContent() {
        // Placeholder rows from item_skeleton cover the content list until either callback below
        // calls hide.
        skeletonScreen = Skeleton.bind(contentRecyclerView)
                .adapter(contentListAdapter)
                .load(R.layout.item_skeleton)
                .show();

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // Requests the whole course's content with the stored JWT. The reply holds every section,
        // and onResponse picks the one for this screen. Retrofit delivers these callbacks on the
        // main thread, which lets them change views directly.
        apiService.courseContentTeacher(Config.getJwtToken(), course.get_id()).enqueue(new Callback<CourseContentTeacherData>() {
            @Override
            public void onResponse(Call<CourseContentTeacherData> call, Response<CourseContentTeacherData> response) {
                // The skeleton is hidden before anything else, so the placeholders go away
                // whatever the body holds, even when parsing below throws.
                skeletonScreen.hide();
                try {
                    // Retrofit gives a null body for non-2xx HTTP replies, which falls to the
                    // outer else and the same error snackbar.
                    CourseContentTeacherData courseContentTeacherData = response.body();
                    if (courseContentTeacherData != null) {
                        // A 2xx reply can still carry a failure in its own code field; only 200
                        // there counts as success.
                        if (courseContentTeacherData.getCode() == 200) {
                            for (CourseContentTeacherData.CourseBean.SectionsBean dataBean : courseContentTeacherData.getCourse().getSections()) {
                                // Section ids are compared ignoring case, and the loop stops at
                                // the first match. For example, sections "a1" and "B2" with a
                                // section id of "b2" pick the second. If no section matches,
                                // neither list is filled and no message is shown.
                                if (dataBean.get_id().equalsIgnoreCase(section.get_id())) {
                                    // showContentList must run before showSubContentList, because
                                    // the empty branch of showSubContentList decides noContentText
                                    // from allContentList's size.
                                    showContentList(dataBean.getContent());
                                    showSubContentList(dataBean.getSubsections());
                                    break;
                                }
                            }
                        } else {
                            Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
                        }
                    } else {
                        Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
                    }
                } catch (Exception e) {
                    // An exception here, such as one from a null sections list, is only printed;
                    // the skeleton is already hidden and the lists keep what they held.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CourseContentTeacherData> call, Throwable t) {
                // On failure the skeleton is hidden and the server error is shown; the lists stay
                // as they were.
                System.out.println(t.getCause());
                skeletonScreen.hide();
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
            }
        });
    }

    /**
     * Looks up the views, sets up both recycler views, registers the chip listeners and starts the
     * first load. Everything runs in one try block, so an exception at any step skips the rest and
     * is only printed.
     */
    private void initViews() {
        try {
            clickListener = this;
            backButton = findViewById(R.id.imbBack);
            // The method reference here and the plain this used for the chips both lead to the
            // same onClick.
            backButton.setOnClickListener(this::onClick);
            toolbar = findViewById(R.id.toolbar);

            coordinatorLayout = findViewById(R.id.coordinatorLayout);
            chipAll = findViewById(R.id.chipAll);
            chipVideo = findViewById(R.id.chipVideo);
            chipDocument = findViewById(R.id.chipDocument);
            chipPhoto = findViewById(R.id.chipPhoto);
            chipTest = findViewById(R.id.chipTest);

            contentRecyclerView = findViewById(R.id.recycler_view);
            subContentRecyclerView = findViewById(R.id.recycler_view_sub);

            coordinatorLayout = findViewById(R.id.coordinatorLayout);
            noContentText = findViewById(R.id.txtNoLiveClass);

            // Each list's size may change with its item count, and nested scrolling is turned off
            // on both lists, through the view and through ViewCompat, so neither list passes its
            // scrolling to a nested-scrolling parent.
            contentRecyclerView.setHasFixedSize(false);
            subContentRecyclerView.setHasFixedSize(false);
            contentRecyclerView.setNestedScrollingEnabled(false);
            subContentRecyclerView.setNestedScrollingEnabled(false);
            ViewCompat.setNestedScrollingEnabled(contentRecyclerView, false);
            ViewCompat.setNestedScrollingEnabled(subContentRecyclerView, false);
            contentLayoutManager = new LinearLayoutManager(Env.currentActivity);
            subContentLayoutManager = new LinearLayoutManager(Env.currentActivity);
            contentRecyclerView.setLayoutManager(contentLayoutManager);
            subContentRecyclerView.setLayoutManager(subContentLayoutManager);

            chipAll.setOnClickListener(this);
            chipVideo.setOnClickListener(this);
            chipDocument.setOnClickListener(this);
            chipPhoto.setOnClickListener(this);
            chipTest.setOnClickListener(this);

            // Without a section there is nothing to match in the response, so no request is made.
            // When the device is offline, only a toast shows; the lists stay empty and nothing
            // retries later.
            if (section != null) {
                toolbar.setTitle(section.getName());
                if (Util.hasInternet(Env.currentActivity)) {
                    loadSectionContent();
                } else {
                    Toast.makeText(Env.currentActivity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            } else {
                Util.showErrorSnackBar(coordinatorLayout, getResources().getString(R.string.server_error_try), Env.currentActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty list replaces both allContentList and shownContentList and gets a new adapter,
     * so after a load the shown list holds every item whichever chip is highlighted. An empty list
     * only shows noContentText and hides the recycler, and the stored lists keep their earlier
     * contents. A null list throws inside the try and is printed.
     */
    private void showContentList(List<CourseContentTeacherData.CourseBean.SectionsBean.ContentBean> contentBeanArrayList) {
        try {
            if (contentBeanArrayList.size() > 0) {
                allContentList.clear();
                shownContentList.clear();
                allContentList.addAll(contentBeanArrayList);
                shownContentList.addAll(contentBeanArrayList);
                noContentText.setVisibility(View.GONE);
                contentRecyclerView.setVisibility(View.VISIBLE);
                contentListAdapter = new ContentListTeacherAdapter(Env.currentActivity, clickListener, shownContentList);
                contentRecyclerView.setAdapter(contentListAdapter);
            } else {
                noContentText.setVisibility(View.VISIBLE);
                contentRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens every subsection's items into allSubContentList in order, marking the first item of
     * each subsection and writing the subsection's name onto each item. For example, subsection A
     * with two items and subsection B with one give [A first, A, B first]. An empty list hides the
     * sub recycler and leaves the stored lists as they were.
     */
    private void showSubContentList(List<CourseContentTeacherData.CourseBean.SectionsBean.SubsectionsBean> subsectionsBeanList) {
        try {
            if (subsectionsBeanList.size() > 0) {
                allSubContentList.clear();
                shownSubContentList.clear();
                for (CourseContentTeacherData.CourseBean.SectionsBean.SubsectionsBean subsectionsBean : subsectionsBeanList) {
                    // i restarts at zero for each subsection, so only each subsection's first item
                    // gets first set, and a subsection with no items adds nothing.
                    int i = 0;
                    for (CourseContentTeacherData.CourseBean.SectionsBean.SubsectionsBean.ContentBeanX contentBeanX : subsectionsBean.getContent()) {
                        contentBeanX.setFirst(i == 0);
                        // This replaces the item's own name with the subsection name, and
                        // flagSubsectionStarts later compares these names to find where each
                        // subsection begins.
                        contentBeanX.setName(subsectionsBean.getName());
                        allSubContentList.add(contentBeanX);
                        ++i;
                    }
                }
                shownSubContentList.addAll(allSubContentList);
                subContentRecyclerView.setVisibility(View.VISIBLE);
                // Both lists share noContentText, so it shows only when neither list has items.
                noContentText.setVisibility(View.GONE);
                subContentListAdapter = new ContentSubListTeacherAdapter(Env.currentActivity, clickListener, shownSubContentList);
                subContentRecyclerView.setAdapter(subContentListAdapter);
            } else {
                subContentRecyclerView.setVisibility(View.GONE);
                // With no subsections, the message shows only when the section's own list is also
                // empty, judged from allContentList as filled by the showContentList call just
                // before.
                noContentText.setVisibility(allContentList.size() > 0 ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags a shown item as first when it begins a subsection in the shown list, as loading does:
     * it is the first shown item, or its subsection differs from the shown item before it.
     */
    private void flagSubsectionStarts() {
        // Filtering can drop a subsection's first item, so the flags are rebuilt from the shown
        // list. For example, keeping [A2, A3, B1] out of [A1, A2, A3, B1] gives true, false, true,
        // so A2 now opens A. Adjacent runs with equal subsection names count as one. The i == 0
        // test short-circuits, so get(i - 1) is never read at index 0.
        for (int i = 0; i < shownSubContentList.size(); i++)
            shownSubContentList.get(i).setFirst(i == 0 || !TextUtils.equals(shownSubContentList.get(i).getName(), shownSubContentList.get(i - 1).getName()));
    }

    /**
     * Shows the image at url in a dialog with pinch-to-zoom and, when the dialog is closed,
     * reports how long it was open under id. The dialog is not cancelable, so the back key does
     * not close it and the close button is the only way out, which keeps the timing tied to that
     * button.
     */
    private void showImagePreview(String url, String id) {

        try {

            // Start time of the viewing period, captured before the dialog is built and read later
            // by the close handler.
            long screenOnTime = System.currentTimeMillis();

            final Dialog dialog = new Dialog(Env.currentActivity, R.style.dialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            // A transparent window background means only the layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.preview_image);


            ImageView btnClose;
            ImageView ivImage;

            btnClose = (ImageView) dialog.findViewById(R.id.btnIvClose);

            ivImage = (ImageView) dialog.findViewById(R.id.iv_preview_image);
            ivImage.setOnTouchListener(new ImageMatrixTouchHandler(Env.currentActivity));


            // url is a path relative to the fixed server base address and is appended as given.
            String imageUrl = "https://api2.coursehub.example/" + url;
            ImageLoader.getInstance().displayImage(imageUrl, ivImage, imageDisplayOptions);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // When the device is offline, the dialog still closes but no viewing time is
                    // reported.
                    if (Util.hasInternet(Env.currentActivity)) {
                        long screenOffTime = System.currentTimeMillis();

                        // Integer division drops the fraction: a dialog open for 12,900 ms reports
                        // 12 seconds.
                        long seconds = (screenOffTime - screenOnTime) / 1000;

                        // report how long the image was viewed, in seconds
                        Util.updateReport(Config.getUserType(), 2, seconds, id);
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens one section-level material. A link ending in .pdf, in any letter case, opens in the
     * PDF viewer on API 21 and later; any other file, or any file on older versions, is downloaded
     * through DownloadManager while a progress dialog shows. For example, the link "notes/ch1.PDF"
     * opens the viewer, while "notes/ch1.docx" downloads as ch1.docx.
     */
    private void openMaterial(CourseContentTeacherData.CourseBean.SectionsBean.ContentBean.MaterialIdBean materialId) {
        String url = "https://api2.coursehub.example/" + materialId.getLink();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && url.toLowerCase().endsWith(".pdf")) {
            Intent intent = new Intent(Env.currentActivity, ViewPdfTeacherActivity.class);
            // The viewer receives the full address and the material id, the same extras
            // openSubMaterial sends.
            intent.putExtra("url", url);
            intent.putExtra("id", materialId.get_id());
            startActivity(intent);
            Util.startAct(Env.currentActivity);
        } else {
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

            DownloadManager.Request r = new DownloadManager.Request(Uri.parse(url));
            r.setTitle(materialId.getName());
            r.setDescription(getResources().getString(R.string.downloading));
            // VISIBILITY_VISIBLE shows the system notification only while the download runs, and
            // setVisibleInDownloadsUi(false) keeps the file out of the Downloads app list.
            r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            r.setVisibleInDownloadsUi(false);
            // On API 26 and later the file goes to the app's own external Documents directory. On
            // older versions it goes to the public Downloads directory. Either way it keeps the
            // link's file name.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                r.setDestinationInExternalFilesDir(Env.currentActivity, Environment.DIRECTORY_DOCUMENTS, Uri.parse(url).getLastPathSegment());
            } else {
                r.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
            }

            // The download runs in the system download service, so it continues if this activity
            // finishes.
            downloadManager.enqueue(r);

            // The receiver dismisses the progress dialog on any download-complete broadcast, not
            // only the one for this request. Each call registers one, which unregisters itself
            // once it has run.
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Util.dismissProDialog();
                    unregisterReceiver(this);
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            // The progress dialog is shown after the receiver is registered and stays until a
            // download-complete broadcast reaches that receiver.
            Util.showProMessageDialog(Env.currentActivity, getResources().getString(R.string.downloading));
        }
    }

    /**
     * Follows the same flow as openMaterial for a subsection item's material. A .pdf link opens in
     * the viewer on API 21 and later; otherwise the file downloads into the app's Documents
     * directory or the public Downloads directory, depending on the API level, while a progress
     * dialog shows.
     */
    private void openSubMaterial(CourseContentTeacherData.CourseBean.SectionsBean.SubsectionsBean.ContentBeanX.MaterialIdBeanX materialId) {
        String url = "https://api2.coursehub.example/" + materialId.getLink();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && url.toLowerCase().endsWith(".pdf")) {
            Intent intent = new Intent(Env.currentActivity, ViewPdfTeacherActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("id", materialId.get_id());
            startActivity(intent);
            Util.startAct(Env.currentActivity);
        } else {
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

            DownloadManager.Request r = new DownloadManager.Request(Uri.parse(url));
            r.setTitle(materialId.getName());
            r.setDescription(getResources().getString(R.string.downloading));
            r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            r.setVisibleInDownloadsUi(false);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                r.setDestinationInExternalFilesDir(Env.currentActivity, Environment.DIRECTORY_DOCUMENTS, Uri.parse(url).getLastPathSegment());
            } else {
                r.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
            }
            downloadManager.enqueue(r);

            // As in openMaterial, each download registers its own receiver. Two downloads started
            // together leave two receivers, and each is removed after the first completion
            // broadcast it gets.
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Util.dismissProDialog();
                    unregisterReceiver(this);
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            Util.showProMessageDialog(Env.currentActivity, getResources().getString(R.string.downloading));
        }
    }

    /**
     * Routes every click by view id: back closes the screen, the five chips filter both lists, and
     * llMain and llMainSub open a row's material. Each chip rebuilds the shown lists from the
     * all-items lists, so filters replace one another instead of stacking.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imbBack:
                finish();
                Util.endAct(Env.currentActivity);
                break;
            case R.id.chipAll:
                updateChipColors(chipAll, chipPhoto, chipDocument, chipVideo, chipTest);
                // contentListAdapter exists only after a non-empty load, so this size check also
                // keeps the notify from running before one.
                if (allContentList.size() > 0) {
                    shownContentList.clear();
                    shownContentList.addAll(allContentList);
                    contentListAdapter.notifyDataSetChanged();
                }

                if (allSubContentList.size() > 0) {
                    shownSubContentList.clear();
                    shownSubContentList.addAll(allSubContentList);
                    // Refilled items keep the first flags an earlier filter set, so the flags are
                    // recomputed before the adapter is notified.
                    flagSubsectionStarts();
                    subContentListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.chipVideo:
                updateChipColors(chipVideo, chipPhoto, chipDocument, chipAll, chipTest);
                if (allContentList.size() > 0) {
                    shownContentList.clear();
                    for (CourseContentTeacherData.CourseBean.SectionsBean.ContentBean contentBean : allContentList) {
                        // The video filter keeps non-test items whose material type is 2, the type
                        // llMain opens in WatchVideoActivity. Test items are skipped before their
                        // material is read.
                        if (!contentBean.getType().equalsIgnoreCase("test")) {
                            if (contentBean.getMaterial_id().getType() == 2)
                                shownContentList.add(contentBean);
                        }
                    }
                    // An empty result leaves the list blank; filtering never changes
                    // noContentText.
                    contentListAdapter.notifyDataSetChanged();
                }

                if (allSubContentList.size() > 0) {
                    shownSubContentList.clear();
                    for (CourseContentTeacherData.CourseBean.SectionsBean.SubsectionsBean.ContentBeanX contentBeanX : allSubContentList) {
                        if (!contentBeanX.getType().equalsIgnoreCase("test")) {
                            if (contentBeanX.getMaterial_id().getType() == 2)
                                shownSubContentList.add(contentBeanX);
                        }
                    }
                    flagSubsectionStarts();
                    subContentListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.chipDocument:
                updateChipColors(chipDocument, chipPhoto, chipVideo, chipAll, chipTest);
                if (allContentList.size() > 0) {
                    shownContentList.clear();
                    for (CourseContentTeacherData.CourseBean.SectionsBean.ContentBean contentBean : allContentList) {
                        if (!contentBean.getType().equalsIgnoreCase("test")) {
                            // The document filter keeps non-test items with material type 0, the
                            // type llMain passes to openMaterial.
                            if (contentBean.getMaterial_id().getType() == 0)
                                shownContentList.add(contentBean);
                        }
                    }
                    contentListAdapter.notifyDataSetChanged();
                }

                if (allSubContentList.size() > 0) {
                    shownSubContentList.clear();
                    for (CourseContentTeacherData.CourseBean.SectionsBean.SubsectionsBean.ContentBeanX contentBeanX : allSubContentList) {
                        if (!contentBeanX.getType().equalsIgnoreCase("test")) {
                            if (contentBeanX.getMaterial_id().getType() == 0)
                                shownSubContentList.add(contentBeanX);
                        }
                    }
                    flagSubsectionStarts();
                    subContentListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.chipTest:
                updateChipColors(chipTest, chipPhoto, chipDocument, chipVideo, chipAll);
                if (allContentList.size() > 0) {
                    shownContentList.clear();
                    for (CourseContentTeacherData.CourseBean.SectionsBean.ContentBean contentBean : allContentList) {
                        // The test filter keeps items whose type is "test" in any letter case and
                        // ignores their material type; llMain does nothing when these rows are
                        // tapped.
                        if (contentBean.getType().equalsIgnoreCase("test"))
                            shownContentList.add(contentBean);
                    }
                    contentListAdapter.notifyDataSetChanged();
                }
                if (allSubContentList.size() > 0) {
                    shownSubContentList.clear();
                    for (CourseContentTeacherData.CourseBean.SectionsBean.SubsectionsBean.ContentBeanX contentBeanX : allSubContentList) {
                        if (contentBeanX.getType().equalsIgnoreCase("test"))
                            shownSubContentList.add(contentBeanX);
                    }
                    flagSubsectionStarts();
                    subContentListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.chipPhoto:
                updateChipColors(chipPhoto, chipDocument, chipVideo, chipAll, chipTest);
                if (allContentList.size() > 0) {
                    shownContentList.clear();
                    for (CourseContentTeacherData.CourseBean.SectionsBean.ContentBean contentBean : allContentList) {
                        if (!contentBean.getType().equalsIgnoreCase("test")) {
                            // The photo filter keeps non-test items with material type 1, the type
                            // llMain shows in the image preview.
                            if (contentBean.getMaterial_id().getType() == 1)
                                shownContentList.add(contentBean);
                        }
                    }
                    contentListAdapter.notifyDataSetChanged();
                }

                if (allSubContentList.size() > 0) {
                    shownSubContentList.clear();
                    for (CourseContentTeacherData.CourseBean.SectionsBean.SubsectionsBean.ContentBeanX contentBeanX : allSubContentList) {
                        if (!contentBeanX.getType().equalsIgnoreCase("test")) {
                            if (contentBeanX.getMaterial_id().getType() == 1)
                                shownSubContentList.add(contentBeanX);
                        }
                    }
                    flagSubsectionStarts();
                    subContentListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.llMain:
                // The row's tag is read as a section-level item. Tapping a test item, or any
                // material type other than 0, 1 or 2, does nothing. An empty or null link shows a
                // snackbar instead of opening anything.
                CourseContentTeacherData.CourseBean.SectionsBean.ContentBean contentBean = (CourseContentTeacherData.CourseBean.SectionsBean.ContentBean) v.getTag();
                if (!contentBean.getType().equalsIgnoreCase("test")) {
                    if (contentBean.getMaterial_id().getType() == 1) {
                        if (!TextUtils.isEmpty(contentBean.getMaterial_id().getLink()))
                            showImagePreview(contentBean.getMaterial_id().getLink(), contentBean.getMaterial_id().get_id());
                        else
                            Util.showErrorSnackBar(coordinatorLayout, "Content URL not found", Env.currentActivity);
                    } else if (contentBean.getMaterial_id().getType() == 2) {
                        if (!TextUtils.isEmpty(contentBean.getMaterial_id().getLink())) {
                            Intent intent = new Intent(Env.currentActivity, WatchVideoActivity.class);
                            // The link itself is passed as "videoId", and the material id as "id".
                            intent.putExtra("videoId", contentBean.getMaterial_id().getLink());
                            intent.putExtra("id", contentBean.getMaterial_id().get_id());
                            startActivity(intent);
                            Util.startAct(Env.currentActivity);
                        } else
                            Util.showErrorSnackBar(coordinatorLayout, "Content URL not found", Env.currentActivity);
                    } else if (contentBean.getMaterial_id().getType() == 0) {
                        if (!TextUtils.isEmpty(contentBean.getMaterial_id().getLink()))
                            openMaterial(contentBean.getMaterial_id());
                        else
                            Util.showErrorSnackBar(coordinatorLayout, "Content URL not found", Env.currentActivity);
                    }
                }
                break;
            case R.id.llMainSub:
                // Handles a subsection row the same way as llMain, except that type 0 goes to
                // openSubMaterial because the item's material uses the subsection bean type.
                CourseContentTeacherData.CourseBean.SectionsBean.SubsectionsBean.ContentBeanX subContentBean = (CourseContentTeacherData.CourseBean.SectionsBean.SubsectionsBean.ContentBeanX) v.getTag();

                if (!subContentBean.getType().equalsIgnoreCase("test")) {
                    if (subContentBean.getMaterial_id().getType() == 1) {
                        if (!TextUtils.isEmpty(subContentBean.getMaterial_id().getLink()))
                            showImagePreview(subContentBean.getMaterial_id().getLink(), subContentBean.getMaterial_id().get_id());
                        else
                            Util.showErrorSnackBar(coordinatorLayout, "Content URL not found", Env.currentActivity);
                    } else if (subContentBean.getMaterial_id().getType() == 2) {
                        if (!TextUtils.isEmpty(subContentBean.getMaterial_id().getLink())) {
                            Intent intent = new Intent(Env.currentActivity, WatchVideoActivity.class);
                            intent.putExtra("videoId", subContentBean.getMaterial_id().getLink());
                            intent.putExtra("id", subContentBean.getMaterial_id().get_id());
                            startActivity(intent);
                            Util.startAct(Env.currentActivity);
                        } else
                            Util.showErrorSnackBar(coordinatorLayout, "Content URL not found", Env.currentActivity);
                    } else if (subContentBean.getMaterial_id().getType() == 0) {
                        if (!TextUtils.isEmpty(subContentBean.getMaterial_id().getLink()))
                            openSubMaterial(subContentBean.getMaterial_id());
                        else
                            Util.showErrorSnackBar(coordinatorLayout, "Content URL not found", Env.currentActivity);
                    }
                }
                break;
        }
    }
}
