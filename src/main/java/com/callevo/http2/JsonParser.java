/*
 * Converts JSON response text into model objects, with one static method per reply type, each
 * returning Object for the caller to cast. Every method builds a JSONObject, copies the top-level
 * "code" and "msg" strings, and copies fields from the nested "data" object only for the code that
 * means success, usually "0". Several methods reuse model classes whose setters don't match the
 * keys, so the mappings here are the only record of which field carries which value. Invalid JSON
 * text makes the JSONObject constructor throw JSONException to the caller.
 */
package com.callevo.http2;

import android.text.TextUtils;

import com.callevo.model.ApiResult;
import com.callevo.model.AppConfig2;
import com.callevo.model.CodeResponse;
import com.callevo.model.LoginResult;
import com.callevo.model.OrderResult;
import com.callevo.model.Product;
import com.callevo.model.RealNameResult;
import com.callevo.model.InitMsg;
import com.callevo.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalsabex.model.Rhpay;

public class JsonParser {

    public static Object parseBaseResult(String jsonString) throws JSONException {
        RealNameResult model = new RealNameResult();
        JSONObject jsonObject = new JSONObject(jsonString);
        // optString returns "" for a missing key and the text form of a number, so both "code":0
        // and "code":"0" compare equal to "0" in the checks below.
        model.setCode(jsonObject.optString("code"));
        model.setMsg(jsonObject.optString("msg"));

        // Here data is kept, as text, only when code is not "0"; an object value is stored as its
        // JSON text, e.g. {"code":"1","data":{"a":1}} gives data {"a":1}.
        if (!TextUtils.equals(model.getCode(), "0")) {
            model.setData(jsonObject.optString("data"));
        }
        return model;
    }

    /**
     * Notice replies are read into Rhpay and have the same shape as pay replies.
     */
    public static Object parseNoticeResult(String jsonString) throws JSONException {
        Rhpay model = new Rhpay();
        JSONObject jsonObject = new JSONObject(jsonString);
        model.setCode(jsonObject.optString("code"));
        model.setMsg(jsonObject.optString("msg"));

        if (TextUtils.equals(model.getCode(), "0")) {
            JSONObject jsonObjData = jsonObject.optJSONObject("data");
            // A missing or non-object data leaves the notice fields unset rather than failing.
            if (jsonObjData != null) {
                model.setNotice(jsonObjData.optString("notice"));
                model.setUid(jsonObjData.optString("uid"));
                // The order id key here is "orderid", while parsePayResult reads "order_id".
                model.setOrderid(jsonObjData.optString("orderid"));
                model.setNotice_content(jsonObjData.optString("notice_content"));
            }
        }
        return model;
    }

    public static Object parseInitResult(String jsonString) throws JSONException {
        InitMsg model = new InitMsg();
        JSONObject jsonObject = new JSONObject(jsonString);
        model.setCode(jsonObject.optString("code"));
        model.setMsg(jsonObject.optString("msg"));

        // Success copies 33 server switches and links one to one, each kept as a string; keys must
        // match the server's spelling, e.g. "auth_swhich" feeds setAuthSwitch and "bussinessid"
        // feeds setBusinessId.
        if (TextUtils.equals(model.getCode(), "0")) {
            JSONObject jsonObjData = jsonObject.optJSONObject("data");
            model.setToken(jsonObjData.optString("token"));
            model.setSdkversion(jsonObjData.optString("sdkversion"));
            model.setUserfloat(jsonObjData.optString("userfloat"));
            model.setLibaofloat(jsonObjData.optString("libaofloat"));
            model.setServicefloat(jsonObjData.optString("servicefloat"));
            model.setAnnouncementfloat(jsonObjData.optString("announcementfloat"));
            model.setTuijianfloat(jsonObjData.optString("tuijianfloat"));
            model.setLogoutfloat(jsonObjData.optString("logoutfloat"));
            model.setAuth_swhich(jsonObjData.optString("auth_swhich"));
            model.setIs_anti(jsonObjData.optString("is_anti"));
            model.setInterval_anti(jsonObjData.optString("interval_anti"));
            model.setHoliday(jsonObjData.optString("holiday"));
            model.setSdk_accountreg(jsonObjData.optString("sdk_accountreg"));
            model.setSdk_visitorreg(jsonObjData.optString("sdk_visitorreg"));
            model.setSdk_switchaccount(jsonObjData.optString("sdk_switchaccount"));
            model.setProtocol_switch(jsonObjData.optString("protocol_switch"));
            model.setAgree_url(jsonObjData.optString("agree_url"));
            model.setPrivacy_url(jsonObjData.optString("privacy_url"));
            model.setChild_url(jsonObjData.optString("child_url"));
            model.setFpwd_url(jsonObjData.optString("fpwd_url"));
            model.setFloatimg(jsonObjData.optString("float_logo_url"));
            model.setReg_invited(jsonObjData.optString("reg_invited"));
            model.setInvitedurl(jsonObjData.optString("invitedurl"));
            model.setIs_install(jsonObjData.optString("is_install"));
            model.setIs_check(jsonObjData.optString("is_check"));
            model.setIscut(jsonObjData.optString("iscut"));
            model.setIs_select(jsonObjData.optString("is_select"));
            model.setSdk_clicklogin(jsonObjData.optString("sdk_clicklogin"));
            model.setReg_quickly(jsonObjData.optString("reg_quickly"));
            model.setSecret_msg_switch(jsonObjData.optString("secret_msg_switch"));
            model.setTwiceCrashLimit(jsonObjData.optString("twice_crash_limit"));
            model.setThirdCrashLimit(jsonObjData.optString("third_crash_limit"));
            model.setBussinessid(jsonObjData.optString("bussinessid"));
        }
        return model;
    }

    /**
     * Reads only code and msg and ignores any data, for replies where the outcome alone matters.
     */
    public static Object parseSimpleResult(String jsonString) throws JSONException {
        LoginResult model = new LoginResult();
        JSONObject jsonObject = new JSONObject(jsonString);
        model.setCode(jsonObject.optString("code"));
        model.setMsg(jsonObject.optString("msg"));
        return model;
    }

    public static Object parsePayResult(String jsonString) throws JSONException {
        OrderResult model = new OrderResult();
        JSONObject jsonObject = new JSONObject(jsonString);
        model.setCode(jsonObject.optString("code"));
        model.setMsg(jsonObject.optString("msg"));

        // Success expects data to be an object holding uid, notice, notice_content and order_id.
        if (TextUtils.equals(model.getCode(), "0")) {
            JSONObject jsonObjData = jsonObject.optJSONObject("data");
            model.setUid(jsonObjData.optString("uid"));
            model.setNotice(jsonObjData.optString("notice"));
            model.setNoticeContent(jsonObjData.optString("notice_content"));
            model.setOrderId(jsonObjData.optString("order_id"));
        }
        return model;
    }

    public static Object parseChargeResult(String jsonString) throws JSONException {
        UserInfo model = new UserInfo();
        JSONObject jsonObject = new JSONObject(jsonString);
        // UserInfo carries this charge reply: nickname holds code and avatar holds msg, so the
        // success check compares the nickname with "0".
        model.setNickname(jsonObject.optString("code"));
        model.setAvatar(jsonObject.optString("msg"));

        if (TextUtils.equals(model.getNickname(), "0")) {
            JSONObject jsonObjData = jsonObject.optJSONObject("data");

            if (jsonObjData != null) {
                // Data fields land in gender (firstcharge), city (subject), province (amount) and
                // country (pay_classic), each as a string.
                model.setGender("" + jsonObjData.optString("firstcharge"));
                model.setCity("" + jsonObjData.optString("subject"));
                model.setProvince("" + jsonObjData.optString("amount"));
                model.setCountry("" + jsonObjData.optString("pay_classic"));
            }
        }
        return model;
    }

    public static Object parseUserInfo(String jsonString) throws JSONException {
        AppConfig2 appConfig = new AppConfig2();
        JSONObject jsonObject = new JSONObject(jsonString);

        // AppConfig2 carries the user reply: appId holds code and appKey holds msg.
        appConfig.setAppId(jsonObject.optString("code"));
        appConfig.setAppKey(jsonObject.optString("msg"));
        // Code "0" fills the fields below from login data, e.g. uid goes to channelId, uname to
        // token, pwd to serverUrl and gametoken to sign; callers must read each value through the
        // matching getter.
        if (TextUtils.equals(appConfig.getAppId(), "0")) {
            JSONObject jsonObjData = jsonObject.optJSONObject("data");
            appConfig.setChannelId(jsonObjData.optString("uid"));
            appConfig.setToken(jsonObjData.optString("uname"));
            appConfig.setServerUrl(jsonObjData.optString("pwd"));

            appConfig.setPackageName(jsonObjData.optString("time"));
            appConfig.setVersionName(jsonObjData.optString("is_mobile"));
            appConfig.setSign(jsonObjData.optString("gametoken"));
            appConfig.setTimestamp(jsonObjData.optString("auth"));
            appConfig.setNonce(jsonObjData.optString("birthday"));
            appConfig.setSignType(jsonObjData.optString("is_play"));
            appConfig.setCallbackUrl(jsonObjData.optString("sinterval"));
            appConfig.setChannel(jsonObjData.optString("einterval"));
            appConfig.setExtra(jsonObjData.optString("onlinetime"));
            appConfig.setGameName(jsonObjData.optString("mode"));
            appConfig.setSdkSignature(jsonObjData.optString("is_reg_user"));
            appConfig.setRoleId(jsonObjData.optString("userurl"));
            appConfig.setExt(jsonObjData.optString("announcementurl"));
            appConfig.setOrderId(jsonObjData.optString("libaourl"));
            appConfig.setServerId(jsonObjData.optString("service"));

            appConfig.setProductId(jsonObjData.optString("tuijian"));
            appConfig.setPayType(jsonObjData.optString("valid"));
            appConfig.setAccessToken(jsonObjData.optString("gameurl"));
            appConfig.setRoleName(jsonObjData.optString("activityurl"));
            appConfig.setCpOrderId(jsonObjData.optString("authentication"));
            appConfig.setRemark(jsonObjData.optString("survey_url"));
            appConfig.setSecretKey(jsonObjData.optString("logouturl"));
            appConfig.setApiUrl(jsonObjData.optString("authTip"));
        } else if (TextUtils.equals(appConfig.getAppId(), "-2")) {
            JSONObject jsonObjData = jsonObject.optJSONObject("data");
            appConfig.setNotifyUrl(jsonObjData.optString("simulator"));
        }

        return appConfig;
    }

    public static Object parseLoginTypeResult(String jsonString) throws JSONException {
        CodeResponse model = new CodeResponse();
        JSONObject jsonObject = new JSONObject(jsonString);
        model.setCode(jsonObject.optString("code"));
        model.setMsg(jsonObject.optString("msg"));

        // Success expects data to be an object with a login_type string.
        if (TextUtils.equals(model.getCode(), "0")) {
            JSONObject jsonObjData = jsonObject.optJSONObject("data");
            model.setLoginType(jsonObjData.optString("login_type"));
        }
        return model;
    }

    public static Object parseUpdateUrls(String jsonString) throws JSONException {
        Product product = new Product();
        JSONObject jsonObject = new JSONObject(jsonString);

        // Product carries the update-URL reply: id holds code, title holds msg, description holds
        // sdkversion, and the remaining fields take url1 to url6, url20, url21, url30, url50 and
        // url51 in that order.
        product.setId(jsonObject.optString("code"));
        product.setTitle(jsonObject.optString("msg"));
        if (TextUtils.equals(product.getId(), "0")) {
            JSONObject jsonObjData = jsonObject.optJSONObject("data");
            product.setDescription(jsonObjData.optString("sdkversion"));
            product.setPrice(jsonObjData.optString("url1"));
            product.setCount(jsonObjData.optString("url2"));
            product.setStatus(jsonObjData.optString("url3"));
            product.setCreateTime(jsonObjData.optString("url4"));
            product.setUpdateTime(jsonObjData.optString("url5"));
            product.setLevel(jsonObjData.optString("url6"));
            product.setType(jsonObjData.optString("url20"));
            product.setIcon(jsonObjData.optString("url21"));
            product.setUrl(jsonObjData.optString("url30"));
            product.setTag(jsonObjData.optString("url50"));
            product.setNote(jsonObjData.optString("url51"));
        }
        return product;
    }

    public static Object parseUpdateInfo(String jsonString) throws JSONException {
        ApiResult apiResult = new ApiResult();
        JSONObject jsonObject = new JSONObject(jsonString);

        // This reply uses a boolean "result" instead of code; optBoolean gives false when it is
        // absent, so data is read only when result is true.
        boolean result = jsonObject.optBoolean("result");
        apiResult.setResult(result);
        apiResult.setMessage(jsonObject.optString("msg"));
        if (result) {
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            // Values go into ApiResult fields by position: verified from announcemenstatus, code
            // from announcementurl, username from updatecontent, isNew from newversion and userId
            // from versionurl.
            apiResult.setVerified(jsonObjectData.optBoolean("announcemenstatus"));
            apiResult.setCode(jsonObjectData.optString("announcementurl"));
            apiResult.setUsername(jsonObjectData.optString("updatecontent"));
            apiResult.setIsNew(jsonObjectData.optBoolean("newversion"));
            apiResult.setUserId(jsonObjectData.optString("versionurl"));
            // Unlike the opt reads above, getString throws JSONException when updatetype is
            // missing, so a successful reply without it fails the whole parse.
            apiResult.setToken(jsonObjectData.getString("updatetype"));
        }
        return apiResult;
    }
}
