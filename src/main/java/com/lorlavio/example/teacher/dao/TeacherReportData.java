/*
 * Answer to TeacherAttendanceFragment's report request. The fragment treats it as usable only when
 * code is 200. It then lists each ReportBean's batch_name in order and passes the ReportBean of a
 * tapped row to AttendanceTeacherActivity under "attendanceData".
 */
package com.lorlavio.example.teacher.dao;

import java.io.Serializable;
import java.util.List;

/**
 * A teacher's attendance report: one report per batch the teacher has attendance in.
 */
public class TeacherReportData {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ReportBean> report;

        public List<ReportBean> getReport() {
            return report;
        }

        /**
         * Must stay Serializable, together with its AttendanceBean entries, because it is put into
         * an Intent as an extra.
         */
        public static class ReportBean implements Serializable {
            private String batch_name;
            private String teacherName;
            private String teacherProfile;
            private List<AttendanceBean> attendance;

            public String getBatch_name() {
                return batch_name;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getTeacherProfile() {
                return teacherProfile;
            }

            public List<AttendanceBean> getAttendance() {
                return attendance;
            }
        }
    }
}
