/*
 * Covers TeacherManagementActivity, the faculty list. It loads teachers from the server or, when
 * the "all_teacher" preference already holds a JSON list, from that cache without any request, and
 * writes each fresh list back to that preference. The tests also drive pull-to-refresh online and
 * offline, the add-teacher popup with its validation and permission switch, the name search, the
 * admin-only create button and a failed load. Config.preferences and Config.editor are the shared
 * state that the screen reads and the tests set.
 */
package com.lorlavio.example.teacher.views.activity.usermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.JsonObject;
import com.lorlavio.example.Harness;
import com.lorlavio.example.R;
import com.lorlavio.example.StandInScreens;
import com.lorlavio.example.config.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class TeacherManagementActivityTest extends StandInScreens {
    private static final String DATA = "{teachers:[{_id:'t1',name:'Asha Rao',phone_number:'9876543210'},"
            + "{_id:'t2',name:'Vikram Singh',phone_number:'9812345678'}]}";

    public TeacherManagementActivityTest() {
        super(DATA);
    }

    private TeacherManagementActivity open() throws Exception {
        return open(TeacherManagementActivity.class, null);
    }

    @Test
    public void listsTheTeachersAndCachesThem() throws Exception {
        TeacherManagementActivity activity = open();

        List<String> texts = texts(activity);
        // The heading count follows the list size (2 here), and rows keep the store's order.
        assertTrue(texts.toString(), texts.contains("Your Faculty (2)"));
        assertTrue(texts.indexOf("Asha Rao") < texts.indexOf("Vikram Singh"));
        assertTrue(texts.contains("9812345678"));
        // After a server load the list is saved under all_teacher; the next test relies on that
        // key to skip the call.
        assertTrue(Config.preferences.getString("all_teacher", "").contains("Vikram Singh"));
    }

    @Test
    public void aCachedListIsShownWithoutACallAndPullToRefreshReloads() throws Exception {
        // The cache is seeded with a single teacher. No served request and a count of 1 prove the
        // cache is read before any fetch.
        Config.editor.putString("all_teacher", "[{\"_id\":\"t9\",\"name\":\"Cached Teacher\",\"phone_number\":\"9000000000\"}]").commit();
        TeacherManagementActivity activity = open();
        assertEquals(0, backend.getServed());
        assertTrue(texts(activity).contains("Your Faculty (1)"));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout has no getter for its listener, so it is read from the private
        // mListener field; this ties the test to that field name.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(refresh, "mListener");
        // offline, a pull only says so and lets go of the spinner
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the device look offline. The spinner is switched on
        // first so the test can see the screen switch it off, and the saved network is restored
        // afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        refresh.setRefreshing(true);
        pull.onRefresh();
        assertFalse(refresh.isRefreshing());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        refresh.setRefreshing(true);
        pull.onRefresh();
        // Online, the pull reloads from the server. The cached t9 entry must be replaced, not
        // merged, and the spinner must stop.
        Harness.settle(backend);
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.contains("Your Faculty (2)"));
        assertFalse(texts.contains("Cached Teacher"));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void addTeacherChecksTheFormThenPostsAndReloads() throws Exception {
        TeacherManagementActivity activity = open();
        activity.findViewById(R.id.fbCreateNew).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View form = popup.getContentView();
        TextView name = form.findViewById(R.id.teacherName);
        TextView number = form.findViewById(R.id.teacherNo);
        // The served count is snapshotted so the failed submits can be shown to send nothing.
        int served = backend.getServed();

        number.setText("9123456789");
        form.findViewById(R.id.ok_confirm).performClick();
        Harness.settle(backend);
        // A number alone, with no name, is refused with the name message.
        assertTrue(Harness.texts(form).contains("Please enter the name"));

        name.setText("  Neha Kapoor ");
        number.setText(" 912345678 ");
        form.findViewById(R.id.ok_confirm).performClick();
        Harness.settle(backend);
        // A name padded with spaces passes, but a nine-digit number is refused. The popup stays
        // open and no request was served.
        assertTrue(Harness.texts(form).contains("Please enter a valid mobile number"));
        assertEquals(served, backend.getServed());
        assertTrue(popup.isShowing());

        number.setText("9123456789");
        ((SwitchMaterial) form.findViewById(R.id.testSwitch)).setChecked(true);
        form.findViewById(R.id.ok_confirm).performClick();
        // A ten-digit number with the switch on submits and closes the popup. The new teacher is
        // appended at index 2, after the two seeded ones.
        Harness.settle(backend);
        assertFalse(popup.isShowing());
        JsonObject allow = backend.store.getAsJsonArray("teachers").get(2).getAsJsonObject().getAsJsonObject("allow");
        // testSwitch maps to allow.tests_create being true, while allow.money, which no control
        // here sets, stays false.
        assertTrue(allow.get("tests_create").getAsBoolean());
        assertFalse(allow.get("money").getAsBoolean());
        List<String> texts = texts(activity);
        // After the add, the screen shows the confirmation, reloads to a count of 3 and rewrites
        // the cache with the new number.
        assertTrue(texts.toString(), texts.contains("Neha Kapoor added as a teacher"));
        assertTrue(texts.contains("Your Faculty (3)"));
        assertTrue(texts.contains("Neha Kapoor"));
        assertTrue(Config.preferences.getString("all_teacher", "").contains("9123456789"));
    }

    @Test
    public void searchFiltersByName() throws Exception {
        TeacherManagementActivity activity = open();
        activity.findViewById(R.id.imbSearch).performClick();
        SearchView search = activity.findViewById(R.id.searchView);
        assertEquals(View.VISIBLE, search.getVisibility());

        // A query of "vik" with submit false filters as typed. The match does not depend on case,
        // since the stored name starts with "Vik".
        search.setQuery("vik", false);
        List<String> texts = texts(activity);
        assertTrue(texts.contains("Vikram Singh"));
        assertFalse(texts.contains("Asha Rao"));
    }

    @Test
    public void onlyAnAdminSeesTheCreateButton() throws Exception {
        assertEquals(View.VISIBLE, open().findViewById(R.id.fbCreateNew).getVisibility());
        // The first open shows the button under the default preferences. Setting IS_ADMIN to false
        // before a second open hides it.
        Config.editor.putBoolean(Config.IS_ADMIN, false).commit();
        assertEquals(View.GONE, open().findViewById(R.id.fbCreateNew).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndSearchWorksWithoutAList() throws Exception {
        // Stopping the server makes the load fail, so no adapter is set and the error text shows.
        backend.stop();
        TeacherManagementActivity activity = open();
        assertNull(((RecyclerView) activity.findViewById(R.id.reports_recycler_view_student)).getAdapter());
        assertTrue(texts(activity).contains("Server error"));

        activity.findViewById(R.id.imbSearch).performClick();
        SearchView search = activity.findViewById(R.id.searchView);
        // Typing and clearing a query must work with no adapter. Closing the search via
        // setIconified(true) then hides the SearchView.
        search.setQuery("a", false);
        search.setQuery("", false);
        search.setIconified(true);
        assertEquals(View.GONE, search.getVisibility());
    }
}
