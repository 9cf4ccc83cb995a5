/*
 * Turns raw JSON reply bodies from the server into model beans, one static method per kind of
 * reply. Each method builds a JSONObject from the string, copies the top-level status (code, or
 * result) and msg into a new bean, and reads the nested data object only behind a status check.
 * Missing keys read with optString come back as empty strings, so a field the chosen branch visits
 * is "" rather than null, while skipped fields keep the bean's defaults. Malformed JSON makes the
 * JSONObject constructor throw JSONException to the caller, and results are returned as Object, so
 * callers cast to the bean type.
 */
package com.callevo.http;

import android.text.TextUtils;

import com.callevo.model.ApiResult;
import com.callevo.model.CodeResponse;
import com.callevo.model.InitMsg;
import com.callevo.model.LoginMessage;
import com.callevo.model.LoginResult;
import com.callevo.model.OrderResult;
import com.callevo.model.Product;
import com.callevo.model.RealNameResult;
import com.callevo.model.UserInfo;
import com.callevo.utils.SecurityUtils;
import com.dalsabex.model.Rhpay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端数据解析工具类
 */
public class JSONParse {
    /**
     * 解析初始化信息
     */
    public static Object parseInitMsg(String response) throws JSONException {
    	
        // Fields not filled below stay null, except is_select, which InitMsg starts at "0"; a
        // non-"0" code therefore returns a bean with only code, msg and that default set.
        InitMsg initMsg = new InitMsg();
        JSONObject json = new JSONObject(response);
        
        // optString turns a numeric code into text, so both "code":0 and "code":"0" give "0" and
        // pass the check below.
        initMsg.setCode(json.optString("code"));
        initMsg.setMsg(json.optString("msg"));
        
        // Only code "0" unpacks data; for example {"code":"0","msg":"ok","data":{"token":"t1"}}
        // yields token "t1" and "" for every other key read here, including is_select, whose "0"
        // default is overwritten with "".
        if(TextUtils.equals(initMsg.getCode(), "0")){
            JSONObject data = json.optJSONObject("data");
            initMsg.setToken(data.optString("token"));
            initMsg.setSdkversion(data.optString("sdkversion"));
            initMsg.setUserfloat(data.optString("userfloat"));
            initMsg.setLibaofloat(data.optString("libaofloat"));
            initMsg.setServicefloat(data.optString("servicefloat"));
            initMsg.setAnnouncementfloat(data.optString("announcementfloat"));
            initMsg.setTuijianfloat(data.optString("tuijianfloat"));
            initMsg.setLogoutfloat(data.optString("logoutfloat"));
            initMsg.setAuth_swhich(data.optString("auth_swhich"));
            initMsg.setIs_anti(data.optString("is_anti"));
            initMsg.setInterval_anti(data.optString("interval_anti"));
            initMsg.setHoliday(data.optString("holiday"));
            initMsg.setSdk_accountreg(data.optString("sdk_accountreg"));
            initMsg.setSdk_visitorreg(data.optString("sdk_visitorreg"));
            initMsg.setSdk_switchaccount(data.optString("sdk_switchaccount"));
            initMsg.setProtocol_switch(data.optString("protocol_switch"));
            initMsg.setAgree_url(data.optString("agree_url"));
            initMsg.setPrivacy_url(data.optString("privacy_url"));
            initMsg.setChild_url(data.optString("child_url"));
            initMsg.setFpwd_url(data.optString("fpwd_url"));
            // The key float_logo_url lands in floatimg, and below twice_crash_limit and
            // third_crash_limit land in twiceCrashLimit and thirdCrashLimit, so trace a value by
            // its setter rather than by the key.
            initMsg.setFloatimg(data.optString("float_logo_url"));
            initMsg.setReg_invited(data.optString("reg_invited"));
            initMsg.setInvitedurl(data.optString("invitedurl"));
            initMsg.setIs_install(data.optString("is_install"));
            initMsg.setIs_check(data.optString("is_check"));
            initMsg.setIscut(data.optString("iscut"));
            initMsg.setIs_select(data.optString("is_select"));
            initMsg.setSdk_clicklogin(data.optString("sdk_clicklogin"));
            initMsg.setReg_quickly(data.optString("reg_quickly"));
            initMsg.setSecret_msg_switch(data.optString("secret_msg_switch"));
            initMsg.setTwiceCrashLimit(data.optString("twice_crash_limit"));
            initMsg.setThirdCrashLimit(data.optString("third_crash_limit"));
            //业务标识
            initMsg.setBussinessid(data.optString("bussinessid"));
        }

        return initMsg;
    }
    
    /**
     * 解析版本信息报文
     */
    public static Object parseUpdateApp(String response) throws JSONException {
    	
    	// ApiResult is used as a carrier here, and the status comes from a boolean result key
    	// instead of the code string the other methods test.
    	ApiResult updateApp = new ApiResult();
    	JSONObject json = new JSONObject(response);
    	
    	// optBoolean gives false when result is absent or cannot be read as a boolean, so such a
    	// reply skips the data block and keeps only the message.
    	boolean result = json.optBoolean("result");
    	updateApp.setResult(result);
    	updateApp.setMessage(json.optString("msg"));
    	if(result){
	        JSONObject data = json.optJSONObject("data");
	        // Keys and bean fields do not match: announcemenstatus goes to verified,
	        // announcementurl to code, updatecontent to username, newversion to isNew, versionurl
	        // to userId and updatetype to token, so readers of this bean must use those accessors.
	        updateApp.setVerified(data.optBoolean("announcemenstatus"));
	        updateApp.setCode(data.optString("announcementurl"));
	        updateApp.setUsername(data.optString("updatecontent"));
	        updateApp.setIsNew(data.optBoolean("newversion"));
	        updateApp.setUserId(data.optString("versionurl"));
	        // Unlike the optString calls, getString throws JSONException when updatetype is
	        // missing, so a reply with result true but no updatetype fails the whole parse instead
	        // of leaving token empty.
	        updateApp.setToken(data.getString("updatetype"));
    	}
    	
    	return updateApp;
    }

    /**
     * 解析短信获取报文
     */
    public static Object parseRequestSMS(String response) throws JSONException{
        CodeResponse codeMsg = new CodeResponse();
        JSONObject json = new JSONObject(response);

        codeMsg.setCode(json.optString("code"));
        codeMsg.setMsg(json.optString("msg"));

        // On code "0" only login_type is taken from data; other codes return just code and msg.
        if(TextUtils.equals(codeMsg.getCode(), "0")){
            JSONObject data = json.optJSONObject("data");
            codeMsg.setLoginType(data.optString("login_type"));
        }
        return codeMsg;
    }
    
    /**
     * 注册报文解析
     */
    public static Object parseRegister(String response) throws JSONException{
    	LoginMessage loginMsg = new LoginMessage();
    	JSONObject json = new JSONObject(response);
        
        loginMsg.setCode(json.optString("code"));
        loginMsg.setMsg(json.optString("msg"));
        
        // Code "0" fills the account fields, code "-2" fills only simulator, and any other code
        // leaves everything except code and msg null.
        if(TextUtils.equals(loginMsg.getCode(), "0")){

            JSONObject data = json.optJSONObject("data");
            loginMsg.setUid(data.optString("uid"));
            loginMsg.setUname(data.optString("uname"));
            loginMsg.setPwd(data.optString("pwd"));
            loginMsg.setTime(data.optString("time"));
            loginMsg.setIs_mobile(data.optString("is_mobile"));
            loginMsg.setGametoken(data.optString("gametoken"));
            loginMsg.setAuth(data.optString("auth"));
            loginMsg.setBirthday(data.optString("birthday"));
            loginMsg.setIs_play(data.optString("is_play"));
            loginMsg.setSinterval(data.optString("sinterval"));
            loginMsg.setEinterval(data.optString("einterval"));
            loginMsg.setOnlinetime(data.optString("onlinetime"));
            loginMsg.setMode(data.optString("mode"));
            loginMsg.setIs_reg_user(data.optString("is_reg_user"));
            loginMsg.setUserurl(data.optString("userurl"));
            loginMsg.setAnnouncementurl(data.optString("announcementurl"));
            loginMsg.setLibaourl(data.optString("libaourl"));
            // The keys service and tuijian are stored as serviceurl and tuijianurl.
            loginMsg.setServiceurl(data.optString("service"));
            loginMsg.setTuijianurl(data.optString("tuijian"));
            loginMsg.setValid(data.optString("valid"));
            // game_url is the one value passed through SecurityUtils.decodeToString before it is
            // stored; every other value is copied as received.
            loginMsg.setGameurl(SecurityUtils.decodeToString(data.optString("game_url")));
            loginMsg.setActivityurl(data.optString("activityurl"));
            loginMsg.setAuthentication(data.optString("authentication"));
            
            loginMsg.setSurvey_url(data.optString("survey_url"));
            
            loginMsg.setLogouturl(data.optString("logouturl"));
            
            loginMsg.setAuthTip(data.optString("authTip"));

        }else if(TextUtils.equals(loginMsg.getCode(), "-2")){
        	JSONObject data = json.optJSONObject("data");
        	loginMsg.setSimulator(data.optString("simulator"));
        }
        
        return loginMsg;
    }
    
    /**
     * 解析sdkurl报文
     */
    public static Object parseSdkurl(String response) throws JSONException{
    	// Product serves as a carrier: id holds code, title holds msg, description holds
    	// sdkversion, and url1 to url6, url20, url21, url30, url50 and url51 map in that order to
    	// price, count, status, createTime, updateTime, level, type, icon, url, tag and note.
    	Product sdkurlInfo = new Product();
    	JSONObject json = new JSONObject(response);
        
    	sdkurlInfo.setId(json.optString("code"));
    	sdkurlInfo.setTitle(json.optString("msg"));
        
        // The success test reads id because that is where code was stored.
        if(TextUtils.equals(sdkurlInfo.getId(), "0")){
        	JSONObject data = json.optJSONObject("data");
        	sdkurlInfo.setDescription(data.optString("sdkversion"));
        	sdkurlInfo.setPrice(data.optString("url1"));
        	sdkurlInfo.setCount(data.optString("url2"));
        	sdkurlInfo.setStatus(data.optString("url3"));
        	sdkurlInfo.setCreateTime(data.optString("url4"));
        	sdkurlInfo.setUpdateTime(data.optString("url5"));
        	sdkurlInfo.setLevel(data.optString("url6"));
        	sdkurlInfo.setType(data.optString("url20"));
        	sdkurlInfo.setIcon(data.optString("url21"));
        	sdkurlInfo.setUrl(data.optString("url30"));
        	sdkurlInfo.setTag(data.optString("url50"));
        	sdkurlInfo.setNote(data.optString("url51"));
        }
        
        return sdkurlInfo;
    }
    
    /**
     * 解析登出报文
     */
    public static Object parseLoginout(String response) throws JSONException{
    	// Only code and msg are read; any data in the reply is ignored.
    	LoginResult msg = new LoginResult();
    	JSONObject json = new JSONObject(response);
        
    	msg.setCode(json.optString("code"));
    	msg.setMsg(json.optString("msg"));
        
        return msg;
    }
    
    /**
     * 实名认证报文处理
     */
    public static Object parseCheckRealName(String response) throws JSONException{
    	RealNameResult checkIdentity = new RealNameResult();
    	JSONObject json = new JSONObject(response);
        
    	checkIdentity.setCode(json.optString("code"));
    	checkIdentity.setMsg(json.optString("msg"));
    	// The test is the reverse of the other methods: data is stored only when code is not "0",
    	// so a success reply leaves it null, and optString turns an object or number under data
    	// into its text form.
    	if(!TextUtils.equals(checkIdentity.getCode(), "0")){
    		checkIdentity.setData(json.optString("data"));
    	}
        
        return checkIdentity;
    }
    
    /**
     * 解析支付下单报文
     */
    public static Object parsePay(String response) throws JSONException{
    	OrderResult pay = new OrderResult();
    	JSONObject json = new JSONObject(response);
        
    	pay.setCode(json.optString("code"));
    	pay.setMsg(json.optString("msg"));
    	
    	// Code "0" copies uid, notice, notice_content and order_id from data; other codes return
    	// only code and msg.
    	if(TextUtils.equals(pay.getCode(), "0")){
	    	JSONObject data = json.optJSONObject("data");
	    	pay.setUid(data.optString("uid"));
	    	pay.setNotice(data.optString("notice"));
	    	pay.setNoticeContent(data.optString("notice_content"));
	    	pay.setOrderId(data.optString("order_id"));
    	}
        
        return pay;
    }
    
    /**
     * 解析支付结果报文
     */
    public static Object parsePayResult(String response) throws JSONException{
    	// UserInfo is a carrier here: nickname holds code, avatar holds msg, and gender, city,
    	// province and country hold firstcharge, subject, amount and pay_classic.
    	UserInfo payResult = new UserInfo();
    	JSONObject json = new JSONObject(response);
        
    	payResult.setNickname(json.optString("code"));
    	payResult.setAvatar(json.optString("msg"));
    	
    	// The status check reads nickname because code was stored there.
    	if(TextUtils.equals(payResult.getNickname(), "0")){
	    	JSONObject data = json.optJSONObject("data");
	    	// The null check lets a code "0" reply with no data object return a bean with only
	    	// code and msg set.
	    	if (data != null) {
	    		payResult.setGender(data.optString("firstcharge") + "");
				payResult.setCity(data.optString("subject") + "");
				payResult.setProvince(data.optString("amount") + "");
				payResult.setCountry(data.optString("pay_classic") + "");
			}
    	}
        
        return payResult;
    }
    
    /**
     * 解析融合支付报文
     */
    public static Object parseFusionpay(String response) throws JSONException{
    	
    	Rhpay rhint = new Rhpay();
    	JSONObject json = new JSONObject(response);
        
    	rhint.setCode(json.optString("code"));
    	rhint.setMsg(json.optString("msg"));
    	
    	if(TextUtils.equals(rhint.getCode(), "0")){
	    	JSONObject data = json.optJSONObject("data");
	    	// As in parsePayResult, a missing data object leaves notice, uid, orderid and
	    	// notice_content unset; note the order key here is orderid, while parsePay reads
	    	// order_id.
	    	if (data != null) {
	    		rhint.setNotice(data.optString("notice"));
		    	rhint.setUid(data.optString("uid"));
		    	rhint.setOrderid(data.optString("orderid"));
				rhint.setNotice_content(data.optString("notice_content"));
			}
    	}
        
        return rhint;
    }

}
