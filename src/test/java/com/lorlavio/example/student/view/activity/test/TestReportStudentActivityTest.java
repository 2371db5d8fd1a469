/*
 * Checks the student's report screen for one test against a fixed set of attempts. Each test
 * launches the activity through the inherited open with the test id, the test name and the allowed
 * number of attempts as extras. It then reads the shown figures and attempt rows, and the intent
 * that a row's View starts. Every expected number below traces back to the records in DATA.
 */
package com.lorlavio.example.student.view.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.example.R;
import com.lorlavio.example.StandInScreens;
import com.lorlavio.example.teacher.views.activity.test.TestWebResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class TestReportStudentActivityTest extends StandInScreens {
    /**
     * Only r1 and r2 match both test1 and sample-token: r3 differs by token and r4 by test. So
     * test1 counts two attempts and test2 counts one, and the assertions below depend on these
     * exact marks, percentages and ranks.
     */
    private static final String DATA = "{test_attempts:["
            + "{_id:'r1',token:'sample-token',test_id:'test1',marks:4,total_marks:10,percentage:40,rank:5,answers:[]},"
            + "{_id:'r2',token:'sample-token',test_id:'test1',marks:7,total_marks:10,percentage:70,rank:3,answers:[]},"
            + "{_id:'r3',token:'other-token',test_id:'test1',marks:10,total_marks:10,percentage:100,rank:1,answers:[]},"
            + "{_id:'r4',token:'sample-token',test_id:'test2',marks:2,total_marks:10,percentage:20,rank:0,answers:[]}]}";

    public TestReportStudentActivityTest() {
        super(DATA);
    }

    /**
     * The attempts extra is the allowed number of attempts, and 0 shows as Unlimited in the second
     * test.
     */
    private TestReportStudentActivity open(String testId, int attempts) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestReportStudentActivity.class)
                .putExtra("test_id", testId).putExtra("test_name", "Algebra").putExtra("attempts", attempts);
        return open(TestReportStudentActivity.class, intent);
    }

    @Test
    public void showsTheSummaryAndAttemptsAndViewOpensTheWebResult() throws Exception {
        TestReportStudentActivity activity = open("test1", 5);

        List<String> texts = texts(activity);
        assertEquals(texts.toString(), "Algebra Report", texts.get(0));
        // Worked from DATA: there are 2 attempts (r1 and r2), and 5 allowed minus 2 used leaves 3.
        // The best percentage is 70, rank 3 is the better of 5 and 3, and 5.5 is (4 + 7) / 2.
        assertEquals("2", ((TextView) activity.findViewById(R.id.txtTotalAttempt)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.txtIsFree)).getText().toString());
        assertEquals("70%", ((TextView) activity.findViewById(R.id.txtAttempts)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.txtStudentAttempt)).getText().toString());
        assertEquals("5.5", ((TextView) activity.findViewById(R.id.txtResult)).getText().toString());
        assertTrue(texts.contains("Attempt 1: 4/10 (40%)"));
        assertTrue(texts.contains("Attempt 2: 7/10 (70%)"));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Row 1 is the second attempt, so its View must carry r2's id, which matches the attempt
        // order in DATA.
        list.getChildAt(1).findViewById(R.id.txtView).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestWebResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("r2", started.getStringExtra("resultId"));
    }

    @Test
    public void noLimitShowsUnlimitedNoRankShowsNilAndNoAttemptsShowsTheEmptyText() throws Exception {
        TestReportStudentActivity activity = open("test2", 0);
        List<String> texts = texts(activity);
        assertEquals("Unlimited", ((TextView) activity.findViewById(R.id.txtIsFree)).getText().toString());
        // r4 has rank 0, which the screen shows as NIL, while its single attempt still lists, so
        // the empty text stays hidden.
        assertEquals("NIL", ((TextView) activity.findViewById(R.id.txtStudentAttempt)).getText().toString());
        assertTrue(texts.contains("Attempt 1: 2/10 (20%)"));
        assertFalse(texts.contains("No results yet"));

        // test9 has no attempts at all, so the empty text shows and the rank falls back to NIL.
        texts = texts(open("test9", 3));
        assertTrue(texts.toString(), texts.contains("No results yet"));
        assertTrue(texts.contains("NIL"));
    }
}
