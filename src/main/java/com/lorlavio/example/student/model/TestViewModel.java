/*
 * Gives the test screens LiveData fed by backend calls for a batch's test list and for one test's
 * report, each sent with the current JWT from Config. init must run first: it stores the batch and
 * builds the API interface that both getters use.
 */
package com.lorlavio.example.student.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorlavio.example.api_package.APIClient;
import com.lorlavio.example.api_package.APIInterface;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.student.dao.test.TestAllStudentData;
import com.lorlavio.example.student.dao.test.TestReportStudentData;

/**
 * Loads a student's tests of a batch and their reports; each LiveData receives the backend's
 * answer, or null when the call fails.
 */
public class TestViewModel extends ViewModel {
    private String batchId;
    private APIInterface apiInterface;

    public void init(String batchId) {
        this.batchId = batchId;
        apiInterface = APIClient.getClient().create(APIInterface.class);
    }

    /**
     * Each call starts a new request and returns a new LiveData, so repeated calls do not share
     * results.
     */
    public LiveData<TestAllStudentData> getTestFromAPI() {
        return APIClient.liveData(apiInterface.getTestList(Config.getJwtToken(), batchId));
    }

    public LiveData<TestReportStudentData> getTestReport(String testId) {
        return APIClient.liveData(apiInterface.testReport(Config.getJwtToken(), testId));
    }
}
