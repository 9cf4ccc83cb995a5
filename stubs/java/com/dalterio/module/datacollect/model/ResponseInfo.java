/* Stand-in for the host platform framework's record of a server reply for its event reports (com.dalterio.module). */
package com.dalterio.module.datacollect.model;

public class ResponseInfo {
    public int code;
    public String response;

    public ResponseInfo setCode(int code) { this.code = code; return this; }
    public ResponseInfo setResponse(String response) { this.response = response; return this; }
}
