package com.lorlavio.example.student.view.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.lorlavio.example.Harness;
import com.lorlavio.example.R;
import com.lorlavio.example.StandInScreens;
import com.lorlavio.example.student.dao.StoreDetailStudentData;
import com.lorlavio.example.student.dao.StoreStudentV2Data;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class StoreDetailsStudentV2ActivityTest extends StandInScreens {
    /**
     * The like's token equals Harness.TOKEN, which ties it to the signed-in user.
     */
    private static final String DATA = "{courses:[{_id:'c1',name:'Physics',description:'Mechanics in twelve weeks',"
            + "sections:[{_id:'s1',name:'Kinematics',free:true},{_id:'s2',name:'Optics',free:false}]}],"
            + "likes:[{token:'sample-token',course_id:'c1'}]}";
    private StoreDetailsStudentV2Activity activity;

    public StoreDetailsStudentV2ActivityTest() {
        super(DATA);
    }

    @Before
    public void setUp() throws Exception {
        // The intent's flag is stale: the stand-in holds the course as liked.
        StoreStudentV2Data.CoursesBean course = new Gson().fromJson("{_id:'c1',name:'Physics',liked:false}", StoreStudentV2Data.CoursesBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsStudentV2Activity.class).putExtra("data", course);
        activity = open(StoreDetailsStudentV2Activity.class, intent);
    }

    private int likeIcon() {
        // Reads which drawable resource the icon was built from, so icons compare as resource ids.
        return shadowOf(((MaterialButton) activity.findViewById(R.id.mbLike)).getIcon()).getCreatedFromResId();
    }

    @Test
    public void showsTheCourseAndLikeTogglesIt() throws Exception {
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Physics", "Mechanics in twelve weeks", "Kinematics", "Free", "Optics", "Locked")));
        // A filled heart: the course shows as liked despite the intent's false.
        assertEquals(R.drawable.ic_heart, likeIcon());

        // The first click unlikes: the record is removed and the icon becomes the outline heart.
        activity.findViewById(R.id.mbLike).performClick();
        Harness.settle(backend);
        assertEquals(0, backend.store.getAsJsonArray("likes").size());
        assertEquals(R.drawable.ic_heart_unfill, likeIcon());

        // The second click likes again and adds one record back.
        activity.findViewById(R.id.mbLike).performClick();
        Harness.settle(backend);
        assertEquals(1, backend.store.getAsJsonArray("likes").size());
        assertEquals(R.drawable.ic_heart, likeIcon());
    }

    @Test
    public void aSectionRowOpensTheSectionAndShareOffersTheCourse() {
        // Called for its layout, which binds the RecyclerView rows; without it the rows below
        // would not exist.
        texts(activity);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Row 0 is Kinematics, the free section; its intro area opens the section screen with the
        // section, its free flag and the course.
        list.getChildAt(0).findViewById(R.id.rlIntro).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectionDetailsStudentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Kinematics", ((StoreDetailStudentData.CourseBean.SectionsBean) started.getSerializableExtra("section_data")).getName());
        assertTrue(started.getBooleanExtra("isFree", false));
        assertEquals("c1", ((StoreStudentV2Data.CoursesBean) started.getSerializableExtra("data")).get_id());

        // Row 1 is Optics, the locked section, opened through its right-hand icon.
        list.getChildAt(1).findViewById(R.id.imvRight).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("Optics", ((StoreDetailStudentData.CourseBean.SectionsBean) started.getSerializableExtra("section_data")).getName());
        // The default of true makes a missing extra fail the check.
        assertFalse(started.getBooleanExtra("isFree", true));

        activity.findViewById(R.id.mbShare).performClick();
        // Share starts a chooser, and the actual share intent sits in the chooser's EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Physics"));
    }
}
