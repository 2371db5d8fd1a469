/*
 * Holds one editable month row of the create batch form. The amount stays the text as typed, so it
 * has to be parsed into a number before it can go into MonthData.setAmount. The timestamp can be
 * read directly as well as through its getter.
 */
package com.lorlavio.example.teacher.dao;

/**
 * A month row of the create batch form: its "MMMM yyyy" text, its start as a timestamp, and the
 * amount typed in the row.
 */
public class MonthPaymentData {
    public long timestamp;
    private String date;
    private String amount;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
