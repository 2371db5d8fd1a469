/*
 * Gson model; a key missing from the answer leaves code at 0 and refresh false.
 */
package com.lorlavio.example.dao;

/**
 * A plain answer of the backend: its code, and for checkRefresh whether the list changed.
 */
public class GenericData {
    private int code;
    private boolean refresh;

    public int getCode() {
        return code;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
