/*
 * Lists one kind of test by name. The host hands over the whole batch list through setTests, which
 * keeps only the matching tests. The list view shows them once it exists, and onCreateView shows
 * whatever was kept before the view was made. A tap starts the test's instructions screen from the
 * activity with request code 104. When a result of 105 reaches onActivityResult, the list is
 * fetched again through TestViewModel and passed back through setTests.
 */
package com.lorlavio.example.student.view.fragment.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.lorlavio.example.R;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.student.dao.test.TestAllStudentData;
import com.lorlavio.example.student.model.TestViewModel;
import com.lorlavio.example.student.view.activity.test.TestInstructionsActivity;
import com.lorlavio.example.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The tests of one kind, by name; a tap opens the test's instructions. Result 105 (forwarded by
 * the activity) loads the list again.
 */
public abstract class TestListFragment extends Fragment {
    /**
     * Compared with each test's type; set by the subclasses' constructors.
     */
    private final String kind;
    /**
     * Row positions in the list view index this list, so it must change only together with the
     * adapter, as setTests does.
     */
    private final List<TestAllStudentData.TestsBean> tests = new ArrayList<>();
    private ListView listView;

    protected TestListFragment(String kind) {
        this.kind = kind;
    }

    /** Keeps the tests of this fragment's kind; a null list leaves it empty. */
    public void setTests(List<TestAllStudentData.TestsBean> allTests) {
        // Cleared first so that a new list replaces the previous one instead of adding to it.
        tests.clear();
        if (allTests != null) {
            for (TestAllStudentData.TestsBean test : allTests) {
                if (kind.equals(test.getType())) {
                    tests.add(test);
                }
            }
        }
        showTests();
    }

    private void showTests() {
        // setTests can run before the view exists or after it is gone; the kept tests are then
        // shown by onCreateView.
        if (listView == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (TestAllStudentData.TestsBean test : tests) {
            names.add(test.getName());
        }
        // A new adapter is made on each call; the empty view set in onCreateView shows when there
        // are no names.
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_list, container, false);
        listView = view.findViewById(R.id.listTests);
        listView.setEmptyView(view.findViewById(R.id.txtNoTests));
        listView.setOnItemClickListener((parent, row, position, id) -> {
            TestAllStudentData.TestsBean test = tests.get(position);
            Intent intent = new Intent(requireActivity(), TestInstructionsActivity.class);
            intent.putExtra("test_id", test.get_id());
            intent.putExtra("test_name", test.getName());
            // Started from the activity, so the result reaches the activity's onActivityResult and
            // not this fragment's.
            requireActivity().startActivityForResult(intent, 104);
            Util.startAct(requireActivity());
        });
        showTests();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that setTests, after the view is gone, stores the tests without touching a
        // dead view.
        listView = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 105) {
            // The view model is scoped to this fragment. Each 105 result calls init again and
            // observes a fresh request tied to the view's lifecycle.
            TestViewModel model = ViewModelProviders.of(this).get(TestViewModel.class);
            model.init(Config.getSelectedBatchId());
            model.getTestFromAPI().observe(getViewLifecycleOwner(), testAllStudentData ->
                    setTests(testAllStudentData == null ? null : testAllStudentData.getTests()));
        }
    }
}
