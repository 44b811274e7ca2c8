/*
 * Gson maps the server's token field into this public field for login responses.
 */
package com.garverix.component.interfaces;

import com.google.gson.annotations.SerializedName;

public class LoginResult
{
    @SerializedName("token")
    public String token;
}
