/*
 * Declares the backend's HTTP routes as a Retrofit interface. Retrofit's create on the client from
 * APIClient.getClient yields an implementation whose methods each return a Call, and the Gson
 * converter parses each answer into the named data class. Every route takes the token first and
 * sends it unchanged as the Authorization header, so any prefix the backend expects must already
 * be in the string. Paths have no leading slash, so they resolve under the base URL's own path.
 */
package com.lorlavio.example.api_package;

import com.lorlavio.example.dao.GenericData;
import com.lorlavio.example.dao.UserTeachersResponseData;
import com.lorlavio.example.dao.batches.ResponceClass;
import com.lorlavio.example.student.dao.StoreDetailStudentData;
import com.lorlavio.example.student.dao.TestStartData;
import com.lorlavio.example.student.dao.test.TestAllStudentData;
import com.lorlavio.example.student.dao.test.TestReportStudentData;
import com.lorlavio.example.teacher.dao.ClassDetailsData;
import com.lorlavio.example.teacher.dao.CourseContentTeacherData;
import com.lorlavio.example.teacher.dao.CreateBatchRequest;
import com.lorlavio.example.teacher.dao.CreateClassData;
import com.lorlavio.example.teacher.dao.PermissionData;
import com.lorlavio.example.teacher.dao.StoreDetailsTeacherData;
import com.lorlavio.example.teacher.dao.SyllabusListData;
import com.lorlavio.example.teacher.dao.TeacherReportData;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The backend's routes; the JWT goes in the Authorization header.
 */
public interface APIInterface {

    /**
     * Same path as userNewTeacherResponse; only the HTTP method, GET here, separates listing
     * teachers from adding one.
     */
    @GET("users/teachers")
    Call<UserTeachersResponseData> userTeachersResponse(@Header("Authorization") String jwt);

    /**
     * The Gson converter writes the PermissionData body as JSON, and the answer parses into a code
     * and a message.
     */
    @POST("users/teachers")
    Call<ResponceClass> userNewTeacherResponse(@Header("Authorization") String jwt, @Body PermissionData body);

    @FormUrlEncoded
    @POST("reports/view")
    Call<GenericData> updateReport(@Header("Authorization") String jwt, @Field("user_type") String userType, @Field("type") int type,
                                   @Field("seconds") long seconds, @Field("material_id") String materialId);

    // Teacher and student attendance reports
    @GET("reports/teacher/{teacherId}")
    Call<TeacherReportData> teacherReport(@Header("Authorization") String jwt, @Path("teacherId") String teacherId);

    // Batches

    @GET("batches/{batchId}")
    Call<ClassDetailsData> getClassDetail(@Header("Authorization") String jwt, @Path("batchId") String batchId);

    /**
     * The CreateBatchRequest object is sent as the JSON body, and the answer parses into
     * CreateClassData.
     */
    @POST("batches")
    Call<CreateClassData> createBatch(@Header("Authorization") String jwt, @Body CreateBatchRequest body);

    // Teacher store

    @GET("teacher/store/{id}")
    Call<StoreDetailsTeacherData> storeDetailsTeacher(@Header("Authorization") String jwt, @Path("id") String courseId);

    /**
     * The content sub-route of the same course id that storeDetailsTeacher reads, with its own
     * answer type.
     */
    @GET("teacher/store/{id}/content")
    Call<CourseContentTeacherData> courseContentTeacher(@Header("Authorization") String jwt, @Path("id") String courseId);

    // Student store

    @GET("student/store/courses/{id}")
    Call<StoreDetailStudentData> storeDetailsTeacherV2(@Header("Authorization") String jwt, @Path("id") String courseId);

    /**
     * Sends no body: the course id in the path and the token are all the request carries.
     */
    @POST("student/store/courses/{id}/like")
    Call<GenericData> storeLike(@Header("Authorization") String jwt, @Path("id") String courseId);

    /**
     * The payment id goes as a form field beside the course id in the path, so FormUrlEncoded is
     * needed here too.
     */
    @FormUrlEncoded
    @POST("student/store/courses/{id}/payments")
    Call<GenericData> verifyPayment(@Header("Authorization") String jwt, @Path("id") String courseId, @Field("payment_id") String paymentId);

    // Syllabus
    @GET("batches/{batchId}/syllabus")
    Call<SyllabusListData> getSyllabusList(@Header("Authorization") String jwt, @Path("batchId") String batchId);

    /**
     * Same answer type as getSyllabusList under the student prefix, so one model parses both.
     */
    @GET("student/batches/{batchId}/syllabus")
    Call<SyllabusListData> getSyllabusListStudent(@Header("Authorization") String jwt, @Path("batchId") String batchId);

    // Student tests

    @GET("tests_alt/listv2")
    Call<TestAllStudentData> getTestList(@Header("Authorization") String jwt, @Query("batch_id") String batchId);

    /**
     * Sends path, ts and batch_id as query parameters. Retrofit leaves out a query parameter whose
     * value is null, but ts, a primitive long, is always sent.
     */
    @GET("refresh")
    Call<GenericData> checkRefresh(@Header("Authorization") String jwt, @Query("path") String path, @Query("ts") long ts,
                                   @Query("batch_id") String batchId);

    /**
     * Retrofit throws before sending when a path value is null, so testId must be set. The answer
     * carries the test and any unfinished attempt.
     */
    @GET("tests_alt/start/{testId}")
    Call<TestStartData> startTestApp(@Header("Authorization") String jwt, @Path("testId") String testId);

    // Student test reports and results
    @GET("test_reports/{testId}")
    Call<TestReportStudentData> testReport(@Header("Authorization") String jwt, @Path("testId") String testId);

    /**
     * Returns the raw ResponseBody, which no converter parses; the caller reads it and must close
     * it.
     */
    @GET("test_results/{resultId}")
    Call<ResponseBody> testResult(@Header("Authorization") String jwt, @Path("resultId") String resultId);
}
