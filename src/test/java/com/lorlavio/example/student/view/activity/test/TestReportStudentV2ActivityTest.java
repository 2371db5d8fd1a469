/*
 * Checks the student's detailed report screen, which gets its whole result as a SubmitTestData
 * extra parsed from RESULT rather than loading it, so no backend data is involved. The test signs
 * in, launches the activity and checks the figures and sections. It then follows the answer button
 * to the answer list and the close button out of the screen.
 */
package com.lorlavio.example.student.view.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.lorlavio.example.Harness;
import com.lorlavio.example.R;
import com.lorlavio.example.student.dao.test.SubmitTestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestReportStudentV2ActivityTest {
    /**
     * Each shown figure pairs two fields: marks and total_marks give 7/10, rank and rank_total
     * give 3/12, and attempted and total_questions give 8/10. Percentage and accuracy gain a %
     * sign, and each section's marks gain the word marks.
     */
    static final String RESULT = "{detailed_result:{marks:'7',total_marks:'10',rank:3,rank_total:12,percentage:'70',"
            + "accuracy:'87.5',attempted:8,total_questions:10,top_marks:'10',avg_marks:'6.2',"
            + "sections:[{name:'Algebra',marks:'4'},{name:'Geometry',marks:'3'}]},"
            + "result:{answers:[{question:'2 + 3 = ?',answer:'5',correct_answer:'5'},{question:'3 x 3 = ?',answer:'6',correct_answer:'9'}]}}";

    @Test
    public void showsTheFiguresAndSectionsAndAnswersOpensTheAnswerList() {
        Harness.signIn();
        SubmitTestData data = new Gson().fromJson(RESULT, SubmitTestData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestReportStudentV2Activity.class)
                .putExtra("test_answer_data", data).putExtra("test_name", "Algebra");
        TestReportStudentV2Activity activity = Robolectric.buildActivity(TestReportStudentV2Activity.class, intent).setup().get();

        List<String> texts = Harness.texts(activity.getWindow().getDecorView());
        for (String shown : new String[]{"7/10", "3/12", "70%", "87.5%", "8/10", "10", "6.2", "Algebra", "4 marks", "Geometry", "3 marks"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        activity.findViewById(R.id.mbAnswer).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestAnswerActivity.class.getName(), started.getComponent().getClassName());
        // The same SubmitTestData travels on to the answer list. The second answer's correct
        // answer 9 differs from the student's 6, so a lost or reordered answer list would fail
        // here.
        SubmitTestData passed = (SubmitTestData) started.getSerializableExtra("test_answer_data");
        assertEquals("9", passed.getResult().getAnswers().get(1).getCorrect_answer());

        activity.findViewById(R.id.mbClose).performClick();
        // Close ends the screen with result code 112 as well as finishing it.
        assertEquals(112, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
