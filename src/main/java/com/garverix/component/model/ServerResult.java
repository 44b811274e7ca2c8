/*
 * Adds a generic data payload to the base envelope, with equals and hashCode extending the base
 * versions to cover it.
 */
package com.garverix.component.model;

import com.google.gson.annotations.SerializedName;

public class ServerResult<T> extends BaseServerResult {

    @SerializedName("data")
    public T data;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServerResult)) {
            return false;
        }
        // The base check uses getClass, so a ServerResult never equals a FullServerResult, even
        // though the instanceof test above passes.
        if (!super.equals(o)) {
            return false;
        }

        ServerResult<?> that = (ServerResult) o;

        return data != null ? data.equals(that.data) : that.data == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }
}
