/*
 * Reuses the teacher's subject fragment unchanged for the student's syllabus tabs, passing the
 * subject through to it.
 */
package com.lorlavio.example.student.view.fragment.syllabus;

import com.lorlavio.example.teacher.dao.SyllabusListData;
import com.lorlavio.example.teacher.views.fragment.syllabus.SylaabusSubjectFragment;

/**
 * One subject's tab of the student's syllabus: the same topic list the teacher sees.
 */
public class SylaabusSubjectStudentFragment extends SylaabusSubjectFragment {

    /**
     * A no-argument constructor, which the system needs to recreate the fragment; it passes no
     * subject.
     */
    public SylaabusSubjectStudentFragment() {
    }

    public SylaabusSubjectStudentFragment(SyllabusListData.SyllabusBean.SubjectsBean subject) {
        super(subject);
    }
}
