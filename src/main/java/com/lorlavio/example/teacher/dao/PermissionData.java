/*
 * Request body for adding a teacher: the teacher's name and number plus a Data object of
 * permission flags. Only setters exist, so the object is built field by field and then sent.
 */
package com.lorlavio.example.teacher.dao;

/**
 * A new teacher: name, number and what the teacher may do.
 */
public class PermissionData {
    private String name;
    private String phone_number;
    /**
     * Stays null until setAllow is called; the flags inside Data instead start as false.
     */
    private Data allow;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setAllow(Data allow) {
        this.allow = allow;
    }

    /**
     * Ten independent boolean permissions, each defaulting to false, so a Data built with no
     * setter called grants nothing and any flag left unset goes out as denied.
     */
    public static class Data {
        private boolean announcement_create;
        private boolean attendance_take;
        private boolean batches_edit_create;
        private boolean biometric_mode;
        private boolean liveclass_create;
        private boolean material_upload;
        private boolean money;
        private boolean store_manage;
        private boolean tests_create;
        private boolean user_management;

        public void setAnnouncement_create(boolean announcement_create) {
            this.announcement_create = announcement_create;
        }

        public void setAttendance_take(boolean attendance_take) {
            this.attendance_take = attendance_take;
        }

        public void setBatches_edit_create(boolean batches_edit_create) {
            this.batches_edit_create = batches_edit_create;
        }

        public void setBiometric_mode(boolean biometric_mode) {
            this.biometric_mode = biometric_mode;
        }

        public void setLiveclass_create(boolean liveclass_create) {
            this.liveclass_create = liveclass_create;
        }

        public void setMaterial_upload(boolean material_upload) {
            this.material_upload = material_upload;
        }

        public void setMoney(boolean money) {
            this.money = money;
        }

        public void setStore_manage(boolean store_manage) {
            this.store_manage = store_manage;
        }

        public void setTests_create(boolean tests_create) {
            this.tests_create = tests_create;
        }

        public void setUser_management(boolean user_management) {
            this.user_management = user_management;
        }
    }
}
