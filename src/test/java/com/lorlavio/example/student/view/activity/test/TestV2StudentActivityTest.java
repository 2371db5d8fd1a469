/*
 * Checks the student's test list screen, which groups batch1's tests by type into four pager tabs.
 * It caches each batch's list in Config.preferences along with the timestamp from
 * test_list_changes. It loads fresh from the backend when that timestamp moves or when a started
 * test returns 105. The tab helper switches the pager and reads only the current fragment's texts,
 * and the tests change backend.store between opens to show when a fresh load happens. A third test
 * turns developer options on to reach the denial dialog.
 */
package com.lorlavio.example.student.view.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorlavio.example.Harness;
import com.lorlavio.example.R;
import com.lorlavio.example.StandInScreens;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.student.adapter.test.TestViewPagerStudentAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TestV2StudentActivityTest extends StandInScreens {
    /**
     * Only batch1's tests are listed, so t5, the sole paper, leaves the Test Paper tab empty
     * because it belongs to batch2. The change record's ts 500 is the value the cache stores.
     */
    private static final String DATA = "{tests:[{_id:'t1',batch_id:'batch1',type:'live',name:'Algebra Live'},"
            + "{_id:'t2',batch_id:'batch1',type:'mock',name:'Physics Mock'},{_id:'t3',batch_id:'batch1',type:'quiz',name:'Chemistry Quiz'},"
            + "{_id:'t4',batch_id:'batch1',type:'live',name:'Geometry Live'},{_id:'t5',batch_id:'batch2',type:'paper',name:'Other Batch Paper'}],"
            + "test_list_changes:[{batch_id:'batch1',ts:500}]}";

    public TestV2StudentActivityTest() {
        super(DATA);
    }

    private TestV2StudentActivity open() throws Exception {
        return open(TestV2StudentActivity.class, null);
    }

    /** Selects the tab and returns the texts its fragment shows. */
    private static List<String> tab(TestV2StudentActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.vpTest);
        // Switching without smooth scrolling makes the item current at once. getCurrentFrag then
        // gives that position's fragment, whose own view is read so that other tabs' texts stay
        // out.
        pager.setCurrentItem(position, false);
        texts(activity);
        Fragment fragment = ((TestViewPagerStudentAdapter) pager.getAdapter()).getCurrentFrag(position);
        return Harness.texts(fragment.getView());
    }

    @Test
    public void listsEachKindInItsTabCachesTheListAndReloadsTheTabOn105() throws Exception {
        TestV2StudentActivity activity = open();

        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Tests", "Live", "Mock", "Quiz", "Test Paper")));
        assertEquals(Arrays.asList("Physics Mock"), tab(activity, 1));
        assertEquals(Arrays.asList("Chemistry Quiz"), tab(activity, 2));
        assertEquals(Arrays.asList("No tests yet"), tab(activity, 3));
        // The Live tab keeps DATA's order, t1 then t4.
        assertEquals(Arrays.asList("Algebra Live", "Geometry Live"), tab(activity, 0));
        // The list fetched on the first open is cached under the batch's key together with its
        // change timestamp. The default of 1 would show if no timestamp had been saved.
        assertTrue(Config.preferences.getString("batch1_test_student", "").contains("Geometry Live"));
        assertEquals(500, Config.preferences.getLong("batch1_test_student_ts", 1));
        assertNull(ShadowDialog.getLatestDialog());

        ListView list = ((TestViewPagerStudentAdapter) ((ViewPager) activity.findViewById(R.id.vpTest)).getAdapter())
                .getCurrentFrag(0).getView().findViewById(R.id.listTests);
        // Position 1 of the Live list is t4, so t4's id and name go to the instructions screen,
        // which is started for a result.
        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TestInstructionsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("t4", started.intent.getStringExtra("test_id"));
        assertEquals("Geometry Live", started.intent.getStringExtra("test_name"));

        // Renaming t1 in the backend and then returning 105 proves that the tab reloads, because a
        // cached list would still read Algebra Live.
        backend.store.getAsJsonArray("tests").get(0).getAsJsonObject().addProperty("name", "Algebra Live (attempted)");
        shadowOf(activity).receiveResult(started.intent, 105, null);
        Harness.settle(backend);
        assertEquals(Arrays.asList("Algebra Live (attempted)", "Geometry Live"), tab(activity, 0));
    }

    @Test
    public void aCachedListIsShownAndReloadedOnlyWhenTheStandInReportsAChange() throws Exception {
        // The cached timestamp equals the backend's 500, so opening serves one request and shows
        // the cached list, whose only item exists nowhere in DATA.
        Config.editor.putString("batch1_test_student", "[{\"_id\":\"c1\",\"name\":\"Cached Live\",\"type\":\"live\"}]")
                .putLong("batch1_test_student_ts", 500).commit();
        TestV2StudentActivity activity = open();
        assertEquals(1, backend.getServed());
        assertEquals(Collections.singletonList("Cached Live"), tab(activity, 0));

        JsonObject change = new Gson().fromJson("{batch_id:'batch1',ts:700}", JsonObject.class);
        backend.store.getAsJsonArray("test_list_changes").set(0, change);
        // Raising the change ts to 700 makes the next open serve two more requests, bringing the
        // count to 3. It also replaces the cached list with DATA's tests and stores 700.
        activity = open();
        assertEquals(3, backend.getServed());
        assertEquals(Arrays.asList("Algebra Live", "Geometry Live"), tab(activity, 0));
        assertEquals(700, Config.preferences.getLong("batch1_test_student_ts", 1));
    }

    @Test
    public void developerOptionsSwitchedOnShowsTheDenialDialogWhichClosesTheScreen() throws Exception {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        TestV2StudentActivity activity = open();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Harness.texts(dialog.getWindow().getDecorView()).contains("Permission denied"));
        // button1 is the dialog's positive button, and idling the main looper lets its click
        // finish the activity.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
