/*
 * Adds an addCoinData object, parsed alongside the payload, to the generic server result envelope.
 */
package com.ixnolia.qjs.ad.bean;

import com.google.gson.annotations.SerializedName;
import com.garverix.component.model.ServerResult;

public class AddCoinDataServerResult<T> extends ServerResult<T> {

    @SerializedName("addCoinData")
    public AddCoinData coinData;
}
