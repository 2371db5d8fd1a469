/*
 * One write-only entry of ClassPaymentData's monthly list; its month can come from
 * Util.getMonthNumber, which uses the same numbering.
 */
package com.lorlavio.example.teacher.dao;

/**
 * One month of a subscription batch as sent: month (1 is January), year and amount.
 */
public class MonthData {
    private int month;
    private int year;
    private int amount;

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
