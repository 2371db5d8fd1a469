/*
 * Follows the attendance screens. A teacher row in TeacherManagementActivity opens
 * TeacherReportDetail, whose first fragment is a ListView of that teacher's batches, and a batch
 * row there opens AttendanceTeacherActivity for that batch. AttendanceStudentActivity is opened
 * directly with a Gson-built ReportBean. Each step is followed by taking the intent the previous
 * screen started and opening it with StandInScreens.open, so extras pass exactly as the app set
 * them. The last test opens each screen without its extra.
 */
package com.lorlavio.example.teacher.views.activity.usermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lorlavio.example.R;
import com.lorlavio.example.StandInScreens;
import com.lorlavio.example.dao.FingerPrint.Teacher;
import com.lorlavio.example.teacher.dao.StudentReportData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.List;

public class AttendanceReportTest extends StandInScreens {
    /**
     * TEACHER is both stored in the teachers list and, deserialized to Teacher, passed as the
     * extra by openReport, so the two agree on id t1.
     */
    private static final String TEACHER = "{_id:'t1',name:'Asha Rao',phone_number:'9876543210',profileimage:'asha.png',fp_data:'Fingerprint registered'}";
    /**
     * t1 has three records over two batches: b1 on 07-01 and 07-02, and b2 once. t2's b1 record
     * must not show in any of t1's views.
     */
    private static final String DATA = "{teachers:[" + TEACHER + ",{_id:'t2',name:'Vikram Singh',phone_number:'9812345678'}],"
            + "attendance:[{teacher_id:'t1',batch_id:'b1',batch_name:'Morning Batch',date:'2024-07-01',present:true},"
            + "{teacher_id:'t1',batch_id:'b2',batch_name:'Evening Batch',date:'2024-07-05',present:true},"
            + "{teacher_id:'t2',batch_id:'b1',batch_name:'Morning Batch',date:'2024-07-03',present:true},"
            + "{teacher_id:'t1',batch_id:'b1',batch_name:'Morning Batch',date:'2024-07-02',present:false}]}";

    public AttendanceReportTest() {
        super(DATA);
    }

    /**
     * A null key leaves the intent without extras; this covers the missing-extra case and screens
     * that need no extra.
     */
    private <T extends Activity> T open(Class<T> screen, String key, Serializable extra) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (key != null) {
            intent.putExtra(key, extra);
        }
        return open(screen, intent);
    }

    /**
     * The started intent's target is asserted before it is opened, so a wrong destination fails
     * here rather than later as a cast error.
     */
    private <T extends Activity> T openNext(Activity from, Class<T> screen) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    private TeacherReportDetail openReport() throws Exception {
        return open(TeacherReportDetail.class, "TeacherData", new Gson().fromJson(TEACHER, Teacher.class));
    }

    @Test
    public void aTeacherRowOpensTheReportWithHeaderAndBatches() throws Exception {
        TeacherManagementActivity list = open(TeacherManagementActivity.class, null, null);
        // texts is called and its result dropped before the first row is clicked; the rows must be
        // laid out by then for getChildAt(0) to find one.
        texts(list);
        ((RecyclerView) list.findViewById(R.id.reports_recycler_view_student)).getChildAt(0).performClick();
        TeacherReportDetail report = openNext(list, TeacherReportDetail.class);

        List<String> texts = texts(report);
        // The phone number is shown with a +91- prefix. Batches appear in first-seen order, so
        // Morning comes before Evening. The list has 2 rows for t1's two distinct batches,
        // although b1 has two records.
        assertTrue(texts.toString(), texts.containsAll(List.of("Asha Rao", "+91-9876543210", "Fingerprint registered", "Attendance")));
        assertTrue(texts.indexOf("Morning Batch") < texts.indexOf("Evening Batch"));
        assertEquals(2, ((ListView) report.getSupportFragmentManager().getFragments().get(0).getView()).getCount());
    }

    @Test
    public void aBatchRowOpensThatBatchsAttendanceOnly() throws Exception {
        TeacherReportDetail report = openReport();
        texts(report);
        ListView batches = (ListView) report.getSupportFragmentManager().getFragments().get(0).getView();
        // Position 0 is b1. The expected texts are the batch header and then, per record, the
        // name, date, batch and Present or Absent from the present flag, in store order. t2's b1
        // record and t1's b2 record are left out.
        batches.performItemClick(batches.getChildAt(0), 0, 0);
        AttendanceTeacherActivity attendance = openNext(report, AttendanceTeacherActivity.class);

        List<String> texts = texts(attendance);
        assertEquals(texts.toString(), List.of("Morning Batch", "Asha Rao", "2024-07-01", "Morning Batch", "Present",
                "Asha Rao", "2024-07-02", "Morning Batch", "Absent"), texts);
    }

    @Test
    public void theStudentAttendanceListsItsEntries() throws Exception {
        // The student report is built straight from JSON, since it arrives as a Serializable extra
        // rather than from the server. false maps to Absent and true to Present, listed in the
        // given order.
        StudentReportData.DataBean.ReportBean report = new Gson().fromJson("{name:'Morning Batch',studentName:'Ravi Kumar',"
                + "studentImage:'ravi.png',attendance:[{date:'2024-07-01',present:false},{date:'2024-07-02',present:true}]}",
                StudentReportData.DataBean.ReportBean.class);
        AttendanceStudentActivity attendance = open(AttendanceStudentActivity.class, "attendanceData", report);

        assertEquals(List.of("Morning Batch", "Ravi Kumar", "2024-07-01", "Absent", "Ravi Kumar", "2024-07-02", "Present"),
                texts(attendance));
    }

    @Test
    public void screensOpenedWithoutTheirExtraShowNoListAndDoNotCrash() throws Exception {
        // Without TeacherData the report screen sets no adapter on the pager, shows no Attendance
        // label and sends no request.
        TeacherReportDetail report = open(TeacherReportDetail.class, null, null);
        assertNull(((ViewPager) report.findViewById(R.id.viewPager)).getAdapter());
        assertFalse(texts(report).contains("Attendance"));
        assertEquals(0, backend.getServed());

        // Without their extra, both attendance screens must leave their RecyclerView without an
        // adapter and show no text at all.
        for (Class<? extends Activity> screen : List.of(AttendanceTeacherActivity.class, AttendanceStudentActivity.class)) {
            Activity attendance = open(screen, null, null);
            assertNull(((RecyclerView) attendance.findViewById(R.id.recycler_view)).getAdapter());
            assertTrue(texts(attendance).isEmpty());
        }
    }
}
