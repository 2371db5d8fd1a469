/*
 * Answer to a course content request, read from course.sections downward. Each section has its own
 * content items and a list of subsections, each with further items, and nesting stops at that
 * second level. Items at both levels share one shape, a type plus either a material or a test, and
 * subsection items add two fields that the screen fills in. None of these classes is Serializable,
 * so unlike most other answers here they cannot be put into an Intent as they are.
 */
package com.lorlavio.example.teacher.dao;

import java.util.List;

/**
 * A course's sections with their content (materials and tests) and subsections.
 */
public class CourseContentTeacherData {
    private int code;
    private CourseBean course;

    public int getCode() {
        return code;
    }

    public CourseBean getCourse() {
        return course;
    }

    public static class CourseBean {
        private List<SectionsBean> sections;

        public List<SectionsBean> getSections() {
            return sections;
        }

        public static class SectionsBean {
            /**
             * Identifies only the section; a material bean carries its own _id, while TestIdBean
             * carries only a name.
             */
            private String _id;
            private List<ContentBean> content;
            private List<SubsectionsBean> subsections;

            public String get_id() {
                return _id;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            public List<SubsectionsBean> getSubsections() {
                return subsections;
            }

            /** A material (material_id) or, when type is "test", a test (test_id). */
            public static class ContentBean {
                /**
                 * Decides which of the two beans to read; check it first, since only one of
                 * material_id and test_id belongs to a given item.
                 */
                private String type;
                private MaterialIdBean material_id;
                private TestIdBean test_id;

                public String getType() {
                    return type;
                }

                public MaterialIdBean getMaterial_id() {
                    return material_id;
                }

                public TestIdBean getTest_id() {
                    return test_id;
                }

                /** type: 0 document, 1 photo, 2 video; link is relative to the file host (a video's is its id). */
                public static class MaterialIdBean {
                    private String _id;
                    private String name;
                    private int type;
                    private String link;

                    public String get_id() {
                        return _id;
                    }

                    public String getName() {
                        return name;
                    }

                    public int getType() {
                        return type;
                    }

                    public String getLink() {
                        return link;
                    }
                }

                /**
                 * Only the test's name is kept; subsection items reuse this same class through
                 * ContentBean.TestIdBean.
                 */
                public static class TestIdBean {
                    private String name;

                    public String getName() {
                        return name;
                    }
                }
            }

            /**
             * A subsection has a name but, unlike a section, no _id here and no subsections of its
             * own.
             */
            public static class SubsectionsBean {
                private String name;
                private List<ContentBeanX> content;

                public String getName() {
                    return name;
                }

                public List<ContentBeanX> getContent() {
                    return content;
                }

                /** A subsection's content item; first and name (its subsection's) are set on the screen. */
                public static class ContentBeanX {
                    private String type;
                    private MaterialIdBeanX material_id;
                    /**
                     * Reuses the section level's TestIdBean, so a test looks the same at both
                     * levels.
                     */
                    private ContentBean.TestIdBean test_id;
                    /**
                     * Not part of the answer: stays false until setFirst marks the item.
                     */
                    private boolean first;
                    /**
                     * Not the item's own name but a copy of its subsection's name, null until
                     * setName is called.
                     */
                    private String name;

                    public String getType() {
                        return type;
                    }

                    public MaterialIdBeanX getMaterial_id() {
                        return material_id;
                    }

                    public ContentBean.TestIdBean getTest_id() {
                        return test_id;
                    }

                    public boolean isFirst() {
                        return first;
                    }

                    public void setFirst(boolean first) {
                        this.first = first;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    /**
                     * Adds nothing to MaterialIdBean, so code that takes a MaterialIdBean also
                     * accepts a subsection's material.
                     */
                    public static class MaterialIdBeanX extends ContentBean.MaterialIdBean {
                    }
                }
            }
        }
    }
}
