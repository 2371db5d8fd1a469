/*
 * Only nested types are declared; ReportBean is Serializable, and so is each AttendanceBean in its
 * list, which is why the whole report can go into an Intent for AttendanceStudentActivity.
 */
package com.lorlavio.example.teacher.dao;

import java.io.Serializable;
import java.util.List;

/**
 * A student's attendance report; its host passes one ReportBean to AttendanceStudentActivity.
 */
public class StudentReportData {

    public static class DataBean {

        public static class ReportBean implements Serializable {
            private String name;
            private String studentName;
            private String studentImage;
            /**
             * One entry per recorded day, each with its own present flag.
             */
            private List<AttendanceBean> attendance;

            public String getName() {
                return name;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getStudentImage() {
                return studentImage;
            }

            public List<AttendanceBean> getAttendance() {
                return attendance;
            }
        }
    }
}
