/*
 * Mutable bag of String settings for app identity, channel, request signing values, server and
 * callback addresses, and order or role details. Every field starts null and is changed only
 * through its setter, which stores the given reference without checks or conversion. The class
 * declares no constructor, validation, equals or hashCode, so two instances can only be compared
 * field by field.
 */
package com.callevo.model;

/**
 * Holds each value as text, so numbers such as a timestamp or a price-like order field reach
 * callers unparsed and in whatever format the setter received.
 */
public class AppConfig2 {
    private String appKey;
    private String appId;
    private String channelId;
    private String channel;
    private String versionName;
    private String packageName;
    private String productId;
    private String token;

    /**
     * nonce, timestamp, sign, signType and sdkSignature are stored side by side but nothing here
     * ties them together; setting one leaves the others unchanged.
     */
    private String nonce;
    private String timestamp;
    private String sign;
    private String signType;
    private String sdkSignature;
    private String apiUrl;
    private String serverUrl;
    private String notifyUrl;
    private String secretKey;
    private String callbackUrl;
    private String extra;


    /**
     * The order and role fields are kept in the same object as the app settings, so one instance
     * carries both static configuration and per-order data.
     */
    private String orderId;
    private String cpOrderId;
    private String payType;
    private String accessToken;
    private String remark;
    private String serverId;
    private String ext;
    private String gameName;
    private String roleName;
    private String roleId;


    public void setToken(String token) {
        this.token = token;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Returns the raw string as set; any caller that needs a number must parse it and handle null
     * or malformed text itself.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The signature is returned exactly as it was stored, because this class never computes or
     * refreshes it from the other fields.
     */
    public String getSign() {
        return sign;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Returns null until setAppKey has been called; nothing here supplies a default.
     */
    public  String getAppKey() {
        return appKey;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getNonce() {
        return nonce;
    }

    /**
     * Stores the text without parsing, so an empty string or a non-numeric value is accepted here
     * and only fails where a caller later converts it.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * Overwrites any earlier nonce; the class keeps no history of previous values.
     */
    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getSignType() {
        return signType;
    }

    public String getSdkSignature() {
        return sdkSignature;
    }

    public String getGameName() {
        return gameName;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExtra() {
        return extra;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSdkSignature(String sdkSignature) {
        this.sdkSignature = sdkSignature;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }



    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Returns the value from setToken, which is a separate field from accessToken; each must be
     * set on its own.
     */
    public String getToken() {
        return token;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }


}
