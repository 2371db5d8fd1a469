/*
 * Answer holding a batch's syllabus, read as syllabus.subjects. Both nested beans are
 * Serializable: SylaabusSubjectFragment keeps one SubjectsBean in its arguments, so the subject
 * survives the screen being recreated.
 */
package com.lorlavio.example.teacher.dao;

import java.io.Serializable;
import java.util.List;

/**
 * A batch's syllabus as the backend sends it: its subjects, each with its topics.
 */
public class SyllabusListData {
    private int code;
    private SyllabusBean syllabus;

    public int getCode() {
        return code;
    }

    public SyllabusBean getSyllabus() {
        return syllabus;
    }

    public static class SyllabusBean implements Serializable {
        private List<SubjectsBean> subjects;

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        public static class SubjectsBean implements Serializable {
            private String name;
            /**
             * Plain strings that SylaabusSubjectFragment shows as they are, one row each.
             */
            private List<String> topics;

            public String getName() {
                return name;
            }

            public List<String> getTopics() {
                return topics;
            }
        }
    }
}
