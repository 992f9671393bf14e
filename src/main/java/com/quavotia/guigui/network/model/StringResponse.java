/*
 * Wraps one result string and shows it in toString.
 */
package com.quavotia.guigui.network.model;

public class StringResponse {
    private String result = "";

    /**
     * Overwrites the initial empty string; passing null leaves result null, which toString prints
     * as result='null'.
     */
    public StringResponse(String result) {
        this.result = result;
    }

    public String getResult() {
        return this.result;
    }

    public StringResponse setResult(String result) {
        this.result = result;
        return this;
    }

    @Override
    public String toString() {
        return "StringResponse{result='" + this.result + '\'' + '}';
    }
}
