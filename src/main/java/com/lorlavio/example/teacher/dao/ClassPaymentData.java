/*
 * Request body describing a new batch's payment, given to CreateBatchRequest.setPayments. Fields
 * are boxed so that a field never set stays null, while the setters take primitives, so a field
 * once set can never be null again.
 */
package com.lorlavio.example.teacher.dao;

import java.util.List;

/**
 * How a new batch is paid for: "free", "ot" (once), "sub" (monthly) or "priv". Fields a type does
 * not use stay null and are not sent.
 */
public class ClassPaymentData {
    private String type;
    private Integer ot_amount;
    private Integer tax;
    private Integer validity;
    /**
     * Used for the monthly type: one MonthData per month, each with its own amount.
     */
    private List<MonthData> monthly;
    private Boolean request;

    public void setType(String type) {
        this.type = type;
    }

    public void setOt_amount(int ot_amount) {
        this.ot_amount = ot_amount;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public void setMonthly(List<MonthData> monthly) {
        this.monthly = monthly;
    }

    public void setRequest(boolean request) {
        this.request = request;
    }
}
