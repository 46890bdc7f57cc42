/*
 * Unchecked exception whose status, code and message fields Gson fills from same-named JSON keys.
 */
package me.zalvolin.app.data.repository.cloud.exception;

import com.google.gson.annotations.SerializedName;

public class ServerException extends RuntimeException {

    @SerializedName("status")
    public int status;

    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String exceptionMessage;

}
