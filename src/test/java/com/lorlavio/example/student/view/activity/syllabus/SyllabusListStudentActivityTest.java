/*
 * Runs the student syllabus screen on the teacher syllabus test's data and checks it with that
 * test's assertShows, so both screens are held to the same subjects and topics. On top of that,
 * the update and create buttons must be GONE for a student.
 */
package com.lorlavio.example.student.view.activity.syllabus;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorlavio.example.R;
import com.lorlavio.example.StandInScreens;
import com.lorlavio.example.teacher.views.activity.syllabus.SyllabusListActivityTest;

import org.junit.Test;

import java.util.Arrays;

public class SyllabusListStudentActivityTest extends StandInScreens {
    public SyllabusListStudentActivityTest() {
        super(SyllabusListActivityTest.DATA);
    }

    @Test
    public void showsTheSubjectTabsWithTopicsAndNoEditButtons() throws Exception {
        // A null intent opens the screen with no extras.
        SyllabusListStudentActivity activity = open(SyllabusListStudentActivity.class, null);

        SyllabusListActivityTest.assertShows(activity, Arrays.asList("Physics", "Biology"), Arrays.asList("Laws of motion", "Optics"));
        assertEquals(View.GONE, activity.findViewById(R.id.mbUpdate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fbCreateNew).getVisibility());
    }
}
