/* Stand-in for the host platform framework's relocated HTTP library (com.dalterio.open.http): request parameters. */
package com.dalterio.open.http.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, String> {
}
