/*
 * Gson reads success and message from the answer's fields of those names.
 */
package com.example.dfutool.model;

/**
 * The fleet service's answer to a firmware update report.
 */
public class ResultObj {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
