/*
 * Holds a request's status, length and streams, or the exception that ended it.
 */
package com.callevo.http2;

import java.io.InputStream;

public class HttpResponse {
    public int responseCode;
    public long contentLength;
    public InputStream inputStream;
    public InputStream errorStream;
    public Exception exception;
}
