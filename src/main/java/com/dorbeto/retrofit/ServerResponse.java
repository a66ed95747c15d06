/*
 * Holds the reply that both Interface endpoints return, filled by Gson from the JSON keys named in
 * each SerializedName. Status and message can be overwritten later, while userName and empFullName
 * stay fixed after construction.
 */
package com.dorbeto.retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServerResponse implements Serializable {
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;
    @SerializedName("userName")
    private final String userName;
    @SerializedName("empFullName")
    private final String empFullName;

    /**
     * Takes status before message, the reverse of the field order, so callers passing arguments by
     * position must follow this signature.
     */
    public ServerResponse(String status, String message, String userName, String empFullName) {
        this.message = message;
        this.status = status;
        this.userName = userName;
        this.empFullName = empFullName;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getuserName() {
        return userName;
    }

    public String getEmpFullName() {
        return empFullName;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
