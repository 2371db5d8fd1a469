/*
 * Feeds a teacher report's pager with one page, the teacher's attendance, titled Attendance. The
 * teacher id given at construction goes to TeacherAttendanceFragment.newInstance.
 */
package com.lorlavio.example.teacher.adapter.usermanagment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorlavio.example.teacher.views.fragment.usermanagement.TeacherAttendanceFragment;

/**
 * The pages of a teacher's report, with their titles: the teacher's attendance.
 */
public class TeacherReportDetailViewPagerAdapter extends FragmentPagerAdapter {
    private final String teacherId;

    public TeacherReportDetailViewPagerAdapter(FragmentManager fragmentManager, String teacherId) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.teacherId = teacherId;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The position is ignored because there is one page; the manager calls getItem only when
        // it has no fragment for the page yet.
        return TeacherAttendanceFragment.newInstance(teacherId);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Attendance";
    }
}
