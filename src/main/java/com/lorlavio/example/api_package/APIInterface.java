package com.lorlavio.example.api_package;

import com.lorlavio.example.dao.GenericData;
import com.lorlavio.example.dao.UserTeachersResponseData;
import com.lorlavio.example.dao.batches.ResponceClass;
import com.lorlavio.example.student.dao.test.TestReportStudentData;
import com.lorlavio.example.teacher.dao.PermissionData;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The backend's routes; the JWT goes in the Authorization header.
 */
public interface APIInterface {

    @GET("users/teachers")
    Call<UserTeachersResponseData> userTeachersResponse(@Header("Authorization") String jwt);

    @POST("users/teachers")
    Call<ResponceClass> userNewTeacherResponse(@Header("Authorization") String jwt, @Body PermissionData body);

    @FormUrlEncoded
    @POST("reports/view")
    Call<GenericData> updateReport(@Header("Authorization") String jwt, @Field("user_type") String userType, @Field("type") int type,
                                   @Field("seconds") long seconds, @Field("material_id") String materialId);

    // Teacher and student attendance reports

    // Batches

    // Teacher store

    // Student store

    // Syllabus

    // Student tests

    // Student test reports and results
    @GET("test_reports/{testId}")
    Call<TestReportStudentData> testReport(@Header("Authorization") String jwt, @Path("testId") String testId);

    @GET("test_results/{resultId}")
    Call<ResponseBody> testResult(@Header("Authorization") String jwt, @Path("resultId") String resultId);
}
