/*
 * Shows one syllabus subject's topics in a ListView built in code. The subject is stored in the
 * arguments rather than in a field, and onCreateView reads it back from there. A fragment
 * recreated through the empty constructor therefore shows the same subject.
 */
package com.lorlavio.example.teacher.views.fragment.syllabus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lorlavio.example.teacher.dao.SyllabusListData;

/**
 * One subject's tab of the syllabus: lists the subject's topics. The subject goes into the
 * arguments, so the tab is rebuilt with it when the screen is recreated.
 */
public class SylaabusSubjectFragment extends Fragment {

    /**
     * Needed so the framework can recreate the fragment; used on its own with no arguments set,
     * onCreateView would fail in requireArguments.
     */
    public SylaabusSubjectFragment() {
    }

    public SylaabusSubjectFragment(SyllabusListData.SyllabusBean.SubjectsBean subject) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("subject", subject);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SyllabusListData.SyllabusBean.SubjectsBean subject = (SyllabusListData.SyllabusBean.SubjectsBean) requireArguments().getSerializable("subject");
        ListView topics = new ListView(inflater.getContext());
        // simple_list_item_1 shows each topic string as one row, in list order.
        topics.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, subject.getTopics()));
        return topics;
    }
}
