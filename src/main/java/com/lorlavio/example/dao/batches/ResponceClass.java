/*
 * Gson model of an answer made of a code and a message.
 */
package com.lorlavio.example.dao.batches;

public class ResponceClass {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
