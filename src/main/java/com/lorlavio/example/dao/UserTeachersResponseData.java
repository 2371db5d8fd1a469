/*
 * Gson model of the teacher list answer; teachers is null when the JSON lacks that key.
 */
package com.lorlavio.example.dao;

import com.lorlavio.example.dao.FingerPrint.Teacher;

import java.util.List;

public class UserTeachersResponseData {
    private int code;
    private List<Teacher> teachers;

    public int getCode() {
        return code;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }
}
