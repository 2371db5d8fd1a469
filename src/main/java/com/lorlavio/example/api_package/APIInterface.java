package com.lorlavio.example.api_package;

import com.lorlavio.example.dao.GenericData;
import com.lorlavio.example.dao.UserTeachersResponseData;
import com.lorlavio.example.dao.batches.ResponceClass;
import com.lorlavio.example.student.dao.StoreDetailStudentData;
import com.lorlavio.example.teacher.dao.PermissionData;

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

    @GET("student/store/courses/{id}")
    Call<StoreDetailStudentData> storeDetailsTeacherV2(@Header("Authorization") String jwt, @Path("id") String courseId);

    @POST("student/store/courses/{id}/like")
    Call<GenericData> storeLike(@Header("Authorization") String jwt, @Path("id") String courseId);

    @FormUrlEncoded
    @POST("student/store/courses/{id}/payments")
    Call<GenericData> verifyPayment(@Header("Authorization") String jwt, @Path("id") String courseId, @Field("payment_id") String paymentId);

    // Syllabus

    // Student tests

    // Student test reports and results
}
