/*
 * Plain holder for one parsed server reply: whether the request succeeded, an error code and
 * message, and user data such as token, user id, username and a new-user flag. UpdateCallback
 * reads result and message to choose its message code, and InitHandler passes isNew, token, userId
 * and username on to InitData.onUpdateResult.
 */
package com.callevo.model;

public class ApiResult {
    private Boolean result;     // 请求结果，true表示成功
    private String code;        // 返回错误代码
    private String message;     // 返回错误消息
    private String token;
    private String userId;      // 用户的唯一标识
    private String username;
    private Boolean isNew;      // 是否为新用户
    private Boolean verified;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the boxed value, so it is null until setResult is called; UpdateCallback unboxes it
     * directly and relies on catching the resulting NullPointerException.
     */
    public Boolean getResult() {
        return result;
    }

    public String getUsername() {
        return username;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Boxed like result, so a caller receives null rather than false when the reply never set the
     * flag.
     */
    public Boolean getIsNew() {
        return isNew;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }
}
