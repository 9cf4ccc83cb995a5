/* Stand-in for the host platform framework's relocated HTTP library (com.dalterio.open.http): request headers. */
package com.dalterio.open.http.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
}
