/*
 * Checks the teacher's batch detail screen, which is opened with a batch_id extra and filled from
 * DATA's batches and teachers. The payment type decides which count rows show and where they lead.
 * A batch of type ot shows Paid with students and purchases, free adds a blocked row, and priv
 * adds a pending-requests row. Edit is gated by Config's admin and batch-edit flags, and a batch
 * the backend does not have leaves every row inert.
 */
package com.lorlavio.example.teacher.views.activity.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lorlavio.example.Harness;
import com.lorlavio.example.R;
import com.lorlavio.example.StandInScreens;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.teacher.dao.ClassDetailsData;
import com.lorlavio.example.teacher.views.activity.notification.NotificationTeacherActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class ClassDetailTeacherActivityTest extends StandInScreens {
    /**
     * Teacher ids in a batch resolve to names from teachers, so b1 lists both names. Counts are
     * array lengths: b1 has 3 students and 2 purchases, b2 has 2 blocked students, and b4 has 3
     * requests. b4 has no start_date and no teachers.
     */
    private static final String DATA = "{teachers:[{_id:'t1',name:'Asha Rao',profileimage:'a.png'},{_id:'t2',name:'Vikram Singh'}],"
            + "batches:[{_id:'b1',name:'Maths',description:'Algebra',start_date:'2025-01-06T00:00:00.000Z',payments:{type:'ot'},"
            + "teachers:['t1','t2'],students:['s1','s2','s3'],purchases:['s1','s2']},"
            + "{_id:'b2',name:'Science',start_date:'2025-02-03T00:00:00.000Z',payments:{type:'free'},teachers:['t2'],"
            + "students:['s1'],blocked:['s5','s6']},"
            + "{_id:'b4',name:'Olympiad',payments:{type:'priv'},students:['s3'],requests:['s6','s7','s8']}]}";

    public ClassDetailTeacherActivityTest() {
        super(DATA);
    }

    private ClassDetailTeacherActivity open(String batchId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailTeacherActivity.class).putExtra("batch_id", batchId);
        return open(ClassDetailTeacherActivity.class, intent);
    }

    /** Which of the students, blocked, purchases and requests rows show, as 1s and 0s. */
    private static String rows(ClassDetailTeacherActivity activity) {
        // Builds the flags in the fixed order students, blocked, purchases, requests, so "1100"
        // means that only the students and blocked rows show.
        String shown = "";
        for (int id : new int[]{R.id.llStudents, R.id.llBlock, R.id.llMonthPayment, R.id.llRequest}) {
            shown += activity.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        return shown;
    }

    @Test
    public void showsAPaidBatchAndOpensItsStudents() throws Exception {
        ClassDetailTeacherActivity activity = open("b1");
        // The exact list pins the order of every text, including the start date's short form and
        // the teacher names mapped from their ids. A paid batch shows no blocked or request text.
        assertEquals("[Classes, Maths, Algebra, Paid, Started on: 06 Jan, Students, 3, View, Purchases, 2, View, Teachers, Asha Rao, Vikram Singh]",
                texts(activity).toString());

        activity.findViewById(R.id.llStudents).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaidBatchStudentsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("b1", started.getStringExtra("batch_id"));
        assertEquals("Maths", started.getStringExtra("batch_name"));
    }

    @Test
    public void editNeedsTheBatchRightOrAdmin() throws Exception {
        // With both flags off and no admin right, tapping edit only shows the permission dialog
        // and starts nothing.
        Config.editor.putBoolean(Config.IS_ADMIN, false).putBoolean(Config.BATCHES_EDIT_CREATE, false).commit();
        ClassDetailTeacherActivity activity = open("b1");
        activity.findViewById(R.id.imbEdit).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Harness.texts(dialog.getWindow().getDecorView()).contains("You do not have permission for this"));

        // IS_ADMIN stays false, so the batch-edit right alone is enough to open the editor with
        // the loaded ClassDetailsData.
        Config.editor.putBoolean(Config.BATCHES_EDIT_CREATE, true).commit();
        activity.findViewById(R.id.imbEdit).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditBatchV2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("Maths", ((ClassDetailsData) started.getSerializableExtra("data")).getBatch().getName());
    }

    @Test
    public void freeAndPrivateBatchesShowTheirOwnRows() throws Exception {
        ClassDetailTeacherActivity free = open("b2");
        assertTrue(texts(free).containsAll(Arrays.asList("Free", "Blocked", "2")));
        // For a free batch the students and blocked rows show while purchases and requests hide.
        // The arrow on the blocked row opens the blocked-students list.
        assertEquals("1100", rows(free));
        free.findViewById(R.id.imvRightBlock).performClick();
        assertEquals(FreeBatchBlockStudentsActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());

        ClassDetailTeacherActivity priv = open("b4");
        assertTrue(texts(priv).containsAll(Arrays.asList("Private", "Pending requests", "3")));
        assertEquals("1001", rows(priv));
        // Opening pending requests also finishes this screen.
        priv.findViewById(R.id.llRequest).performClick();
        assertEquals(NotificationTeacherActivity.class.getName(), shadowOf(priv).getNextStartedActivity().getComponent().getClassName());
        assertTrue(priv.isFinishing());
    }

    @Test
    public void theRowsOpenNothingWhenTheBatchDidNotLoad() throws Exception {
        // b9 is in no batch list, so the load fails with the server error text and none of the row
        // clicks starts an activity.
        ClassDetailTeacherActivity activity = open("b9");
        assertTrue(texts(activity).contains("Server error, please try again"));
        for (int id : new int[]{R.id.llStudents, R.id.llBlock, R.id.llMonthPayment}) {
            activity.findViewById(id).performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
