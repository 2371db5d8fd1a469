/*
 * Request body passed to BatchViewModel.createBatchToServer, whose answer comes back as
 * CreateClassData. Only setters exist, so it is built field by field; teachers holds teacher ids,
 * and payments holds the ClassPaymentData describing how the batch is paid.
 */
package com.lorlavio.example.teacher.dao;

import java.util.List;

/**
 * A new batch: name, description, teacher ids, start date and payments.
 */
public class CreateBatchRequest {
    private String name;
    private String description;
    private List<String> teachers;
    private String start_date;
    private ClassPaymentData payments;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTeachers(List<String> teachers) {
        this.teachers = teachers;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setPayments(ClassPaymentData payments) {
        this.payments = payments;
    }
}
