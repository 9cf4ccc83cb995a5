/* Stand-in for the host platform framework's api list (com.dalterio.module): api name to URL, as the server sends it. */
package com.dalterio.module.apilist.bean;

import java.util.Map;

public class ApiListBean {
    public final Map<String, String> apis;

    public ApiListBean(Map<String, String> apis) {
        this.apis = apis;
    }
}
