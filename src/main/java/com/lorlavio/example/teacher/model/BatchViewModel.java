/*
 * Holds the API client for the batch screens and turns each call into LiveData through
 * APIClient.liveData. init must run once before any other method, since every call goes through
 * apiInterface. The JWT is read from Config on each call, so a new token applies to the next
 * request. Each method builds a new call and returns a new LiveData every time it is called.
 */
package com.lorlavio.example.teacher.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorlavio.example.api_package.APIClient;
import com.lorlavio.example.api_package.APIInterface;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.dao.UserTeachersResponseData;
import com.lorlavio.example.teacher.dao.ClassDetailsData;
import com.lorlavio.example.teacher.dao.CreateBatchRequest;
import com.lorlavio.example.teacher.dao.CreateClassData;

/**
 * Loads the teachers, creates a batch and loads a batch's details; each LiveData receives the
 * backend's answer, or null when the call fails.
 */
public class BatchViewModel extends ViewModel {
    /**
     * Null until init runs; every other method dereferences it.
     */
    private APIInterface apiInterface;

    public void init() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
    }

    public LiveData<UserTeachersResponseData> getTeachers() {
        return APIClient.liveData(apiInterface.userTeachersResponse(Config.getJwtToken()));
    }

    public LiveData<CreateClassData> createBatchToServer(CreateBatchRequest request) {
        return APIClient.liveData(apiInterface.createBatch(Config.getJwtToken(), request));
    }

    public LiveData<ClassDetailsData> getClassDetail(String batchId) {
        return APIClient.liveData(apiInterface.getClassDetail(Config.getJwtToken(), batchId));
    }
}
