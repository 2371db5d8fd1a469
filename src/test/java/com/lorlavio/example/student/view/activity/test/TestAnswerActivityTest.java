/*
 * Builds the student answer screen straight from a submitted result, passed as the
 * test_answer_data extra, without starting any backend. It compares the full list of shown texts
 * in order, so an added, missing or reordered text fails the test.
 */
package com.lorlavio.example.student.view.activity.test;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.Gson;
import com.lorlavio.example.Harness;
import com.lorlavio.example.student.dao.test.SubmitTestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TestAnswerActivityTest {

    @Test
    public void listsEachAnsweredQuestionAsRightOrWrong() {
        Harness.signIn();
        // RESULT is shared with the report test, so both screens read the same two answers, one
        // right and one wrong.
        SubmitTestData data = new Gson().fromJson(TestReportStudentV2ActivityTest.RESULT, SubmitTestData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestAnswerActivity.class).putExtra("test_answer_data", data);
        TestAnswerActivity activity = Robolectric.buildActivity(TestAnswerActivity.class, intent).setup().get();

        assertEquals(Arrays.asList("Answers",
                "1. 2 + 3 = ?", "Your answer: 5", "Right answer: 5", "Right",
                "2. 3 x 3 = ?", "Your answer: 6", "Right answer: 9", "Wrong"), Harness.texts(activity.getWindow().getDecorView()));
    }
}
