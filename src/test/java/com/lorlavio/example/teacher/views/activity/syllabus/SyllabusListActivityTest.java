/*
 * Exercises SyllabusListActivity against one seeded batch with two subjects. The screen fetches
 * the syllabus and builds one tab per subject in a TabLayout tied to a ViewPager, whose
 * FragmentAdapter holds one topics page per subject. The tests check that this layout survives
 * recreation, that an empty subject list switches to the no-data view, and that both create and
 * update hand off to SyllabusEditActivity and finish the screen. assertShows is public static so
 * other tests can reuse the same check.
 */
package com.lorlavio.example.teacher.views.activity.syllabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.lorlavio.example.Harness;
import com.lorlavio.example.R;
import com.lorlavio.example.StandInScreens;
import com.lorlavio.example.teacher.adapter.store.FragmentAdapter;
import com.lorlavio.example.teacher.dao.SyllabusListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyllabusListActivityTest extends StandInScreens {
    /**
     * Subject order matters: Physics comes first, so page 0 must list its two topics and Biology's
     * single topic lives on the second page.
     */
    public static final String DATA = "{syllabus:[{_id:'s1',batch_id:'batch1',subjects:["
            + "{name:'Physics',topics:['Laws of motion','Optics']},{name:'Biology',topics:['Cells']}]}]}";

    public SyllabusListActivityTest() {
        super(DATA);
    }

    private SyllabusListActivity open() throws Exception {
        return open(SyllabusListActivity.class, null);
    }

    /** The tabs carry the subjects' names in order and the shown tab lists the first one's topics. */
    public static void assertShows(Activity activity, List<String> subjects, List<String> firstTopics) {
        // Titles are gathered in tab order and compared as a whole list, so an extra, missing,
        // duplicated or reordered tab fails. The pager must still sit on page 0.
        TabLayout tabs = activity.findViewById(R.id.tabDoubt);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(subjects, titles);
        ViewPager pager = activity.findViewById(R.id.vpDoubt);
        assertEquals(0, pager.getCurrentItem());
        // The first fragment's view must show exactly the first subject's topics, in order, and
        // nothing else.
        assertEquals(firstTopics, Harness.texts(((FragmentAdapter) pager.getAdapter()).getItem(0).getView()));
    }

    @Test
    public void showsOneTabPerSubjectListingItsTopicsAlsoWhenRecreated() throws Exception {
        // Robolectric's ActivityController is used instead of open so that the same screen can
        // later be recreated. setup takes it through create, start and resume, and settle waits
        // for the fetch to finish.
        ActivityController<SyllabusListActivity> screen = Robolectric.buildActivity(SyllabusListActivity.class).setup();
        Harness.settle(backend);
        assertShows(screen.get(), Arrays.asList("Physics", "Biology"), Arrays.asList("Laws of motion", "Optics"));
        assertEquals(View.GONE, screen.get().findViewById(R.id.rlNoData).getVisibility());

        // as on a rotation
        screen.recreate();
        // The recreated instance is checked with the same exact-list assertion, so tabs that were
        // not rebuilt, or were added a second time, would fail.
        Harness.settle(backend);
        assertShows(screen.get(), Arrays.asList("Physics", "Biology"), Arrays.asList("Laws of motion", "Optics"));
    }

    @Test
    public void aBatchWithNoSubjectsShowsTheNoDataViewAndCreateOpensTheEditorEmpty() throws Exception {
        // Replacing the subjects with an empty array before the screen opens makes the fetched
        // syllabus have no subjects at all.
        backend.store.getAsJsonArray("syllabus").get(0).getAsJsonObject().add("subjects", new JsonArray());
        SyllabusListActivity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlNoData).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlMain).getVisibility());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabDoubt)).getTabCount());

        // Create, with nothing to edit, starts the editor without a "data" extra and finishes this
        // screen; its request code is not checked.
        activity.findViewById(R.id.fbCreateNew).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SyllabusEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertNull(started.intent.getSerializableExtra("data"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateOpensTheEditorWithTheSyllabusAndCloses() throws Exception {
        SyllabusListActivity activity = open();

        activity.findViewById(R.id.mbUpdate).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SyllabusEditActivity.class.getName(), started.intent.getComponent().getClassName());
        // Update passes the fetched SyllabusBean with request code 101. Checking the second
        // subject's name and topics shows that the whole subject list travels, not just the first
        // entry.
        assertEquals(101, started.requestCode);
        SyllabusListData.SyllabusBean syllabus = (SyllabusListData.SyllabusBean) started.intent.getSerializableExtra("data");
        assertEquals("Biology", syllabus.getSubjects().get(1).getName());
        assertEquals(Arrays.asList("Cells"), syllabus.getSubjects().get(1).getTopics());
        assertTrue(activity.isFinishing());
    }
}
