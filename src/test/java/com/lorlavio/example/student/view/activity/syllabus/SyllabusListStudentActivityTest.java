package com.lorlavio.example.student.view.activity.syllabus;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorlavio.example.Harness;
import com.lorlavio.example.R;
import com.lorlavio.example.teacher.views.activity.syllabus.SyllabusListActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SyllabusListStudentActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        Harness.signIn();
        backend = Harness.startBackend(SyllabusListActivityTest.DATA);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheSubjectTabsWithTopicsAndNoEditButtons() throws Exception {
        SyllabusListStudentActivity activity = Robolectric.buildActivity(SyllabusListStudentActivity.class).setup().get();
        Harness.settle(backend);

        SyllabusListActivityTest.assertShows(activity, Arrays.asList("Physics", "Biology"), Arrays.asList("Laws of motion", "Optics"));
        assertEquals(View.GONE, activity.findViewById(R.id.mbUpdate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fbCreateNew).getVisibility());
    }
}
