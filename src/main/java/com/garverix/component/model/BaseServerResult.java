/*
 * Common envelope that Gson fills from a numeric result code and the mes string, with isOKResult
 * as the success test and equals and hashCode over both fields.
 */
package com.garverix.component.model;

import com.google.gson.annotations.SerializedName;

public class  BaseServerResult {

    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_TOKEN_ERROR = 10000;

    @SerializedName("result")
    public int result;

    @SerializedName("mes")
    public String mes;

    public boolean isOKResult() {
        // Only code 1 counts as success; RESULT_CODE_TOKEN_ERROR and every other value give false.
        return result == RESULT_CODE_SUCCESS;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BaseServerResult that = (BaseServerResult) o;

        if (result != that.result) {
            return false;
        }
        return mes != null ? mes.equals(that.mes) : that.mes == null;
    }

    @Override
    public int hashCode() {
        int result1 = result;
        result1 = 31 * result1 + (mes != null ? mes.hashCode() : 0);
        return result1;
    }
}
