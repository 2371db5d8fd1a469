/*
 * Gson model of a teacher from the backend's JSON, Serializable so it can travel in an Intent or
 * Bundle.
 */
package com.lorlavio.example.dao.FingerPrint;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Teacher implements Serializable {
    /**
     * The JSON key is _id; the other fields use their own names as keys.
     */
    @SerializedName("_id")
    private String id;
    private String name;
    private String phone_number;
    private String profileimage;
    private String fp_data;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public String getFp_data() {
        return fp_data;
    }
}
