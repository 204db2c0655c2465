/*
 * Pairs a cmdId string with a body string. Both are set at construction and can be replaced
 * through the setters, and code in the same package can also read or write the fields directly.
 */
package com.norderen.edu.home.bean;

public class NotiFiMsgTransmission {
   String cmdId;
   String body;
    public NotiFiMsgTransmission(String cmdId,String body){
        this.cmdId=cmdId;
        this.body=body;
    }

    public String getCmdId() {
        return cmdId;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
