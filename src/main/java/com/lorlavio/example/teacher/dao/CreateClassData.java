/*
 * Answer to creating a batch; BatchCreatedRunnable reads batch._id from it without a null check,
 * so it must run only on an answer that carries a batch.
 */
package com.lorlavio.example.teacher.dao;

/**
 * The answer to creating a batch: its code and the created batch.
 */
public class CreateClassData {
    private int code;
    private BatchBean batch;

    public int getCode() {
        return code;
    }

    public BatchBean getBatch() {
        return batch;
    }

    public static class BatchBean {
        private String _id;

        public String get_id() {
            return _id;
        }
    }
}
