/*
 * Drives StoreDetailsTeacherActivity under Robolectric against seeded course data. Each test puts
 * a course, deserialized by Gson into StoreTeacherData.CoursesBean, into the launching intent and
 * opens the screen through StandInScreens.open. It then reads the rendered texts and the intents
 * the screen starts. The extra carries only an id and a name, so the price, discount, validity,
 * description and sections asserted must be fetched from the store by that id. The three tests
 * cover a paid course, a free course and a missing extra.
 */
package com.lorlavio.example.teacher.views.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorlavio.example.Harness;
import com.lorlavio.example.R;
import com.lorlavio.example.StandInScreens;
import com.lorlavio.example.teacher.dao.StoreDetailsTeacherData;
import com.lorlavio.example.teacher.dao.StoreTeacherData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

public class StoreDetailsTeacherActivityTest extends StandInScreens {
    /**
     * Course c1 is paid, with base 1500, discount 10 and a validity of 6, and has two sections.
     * Course c2 has zero cost, zero validity and no sections, which the free-course test relies
     * on.
     */
    private static final String DATA = "{courses:[{_id:'c1',name:'Algebra',type:'paid',cost:{base:1500,discount:10},"
            + "description:'Equations and graphs',validity:6,sections:[{_id:'s1',name:'Equations'},{_id:'s2',name:'Functions'}],"
            + "purchases:[]},{_id:'c2',name:'Geometry',type:'free',cost:{base:0,discount:0},validity:0,sections:[]}]}";

    public StoreDetailsTeacherActivityTest() {
        super(DATA);
    }

    /**
     * A null course leaves the "data" extra off entirely; that is the case the last test checks.
     */
    private StoreDetailsTeacherActivity open(String course) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsTeacherActivity.class);
        if (course != null) {
            intent.putExtra("data", new Gson().fromJson(course, StoreTeacherData.CoursesBean.class));
        }
        return open(StoreDetailsTeacherActivity.class, intent);
    }

    @Test
    public void showsTheCourseAndOpensItsSectionsEditAndShare() throws Exception {
        StoreDetailsTeacherActivity activity = open("{_id:'c1',name:'Algebra'}");
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Algebra", "\u20B9 1500", "10 %", "6 Months",
                "Equations and graphs", "Equations", "Functions")));

        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        // The second row (index 1) must start the section screen with both the course c1 and the
        // second section s2, so row 0 has to hold the first section, with no header row before it.
        Intent section = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectionDetialsActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("c1", ((StoreTeacherData.CoursesBean) section.getSerializableExtra("data")).get_id());
        assertEquals("s2", ((StoreDetailsTeacherData.CourseBean.SectionsBean) section.getSerializableExtra("section_data")).get_id());

        activity.findViewById(R.id.mbShare).performClick();
        // Share goes through a chooser, so the shared text is read from the intent wrapped in
        // EXTRA_INTENT of the one actually started.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("Course name: Algebra"));

        activity.findViewById(R.id.mbEdit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CourseEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(103, edit.requestCode);
        assertEquals("c1", ((StoreTeacherData.CoursesBean) edit.intent.getSerializableExtra("courseData")).get_id());
        // The store is changed directly before result 105 is delivered for request 103. Seeing
        // "Edited" afterwards proves the screen reloads from the server on that result rather than
        // reusing what it showed; settle waits for that reload.
        backend.store.getAsJsonArray("courses").get(0).getAsJsonObject().addProperty("description", "Edited");
        shadowOf(activity).receiveResult(edit.intent, 105, null);
        Harness.settle(backend);
        assertTrue(texts(activity).contains("Edited"));
    }

    @Test
    public void aFreeCourseShowsFreeWithoutADiscount() throws Exception {
        List<String> texts = texts(open("{_id:'c2',name:'Geometry'}"));
        // A zero base price reads as Free with no Discount label, and a validity of 0 reads as
        // Lifetime.
        assertTrue(texts.toString(), texts.contains("Free"));
        assertFalse(texts.contains("Discount"));
        assertTrue(texts.contains("Lifetime"));
    }

    @Test
    public void withoutACourseItShowsTheErrorAndAsksNothing() throws Exception {
        // With no course extra the screen shows the error text and sends no request at all, so the
        // served count stays at zero.
        assertTrue(texts(open(null)).contains("Server error, please try again"));
        assertEquals(0, backend.getServed());
    }
}
