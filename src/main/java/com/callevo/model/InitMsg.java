/*
 * Holds the settings from the initialization reply: parseInitMsg creates one with the no-argument
 * constructor and fills it through setters, and other code reads it through getters. Every value
 * is a String, including ones that look like flags or numbers, so callers compare text such as "0"
 * rather than booleans or integers. Nothing is checked or converted on the way in or out.
 */
package com.callevo.model;

/**
 * 初始化接口返回的数据对象
 */
public class InitMsg {

    /**
     * code and msg are public as well as having accessors, so they can be changed without setCode
     * or setMsg; parseInitMsg tests getCode() against "0" to decide whether the rest is filled.
     */
    public String code, msg, sharefloat;
    /**
     * These fields start null and stay null unless the reply had code "0"; after a successful
     * parse, a key absent from data reads as "" instead.
     */
    private String token, sdkversion, userfloat;
    /**
     * The crash limits, interval_anti and other numeric-looking values are kept as raw text, so
     * parse them where they are used and expect "" when the server left them out.
     */
    private String announcementfloat, libaofloat, servicefloat, tuijianfloat, holiday, agree_url,
            privacy_url, child_url, fpwd_url, is_install, is_check, reg_invited,invitedurl,
            iscut, logoutfloat, is_anti,interval_anti,auth_swhich,sdk_accountreg,sdk_visitorreg,sdk_switchaccount,
            protocol_switch,floatimg, sdk_clicklogin, reg_quickly, secret_msg_switch, thirdCrashLimit, twiceCrashLimit, bussinessid;

    /**
     * The only field with a default: it reads "0" on a new or failed-parse instance, but a
     * successful parse overwrites it, giving "" when is_select is missing from data.
     */
    private String is_select = "0";

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }

    /**
     * The empty constructor leaves every field at its initializer, so a new instance has only
     * is_select set.
     */
    public InitMsg(){
    	
    }
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
    
	public String getFpwd_url() {
		return fpwd_url;
	}
	public void setFpwd_url(String fpwd_url) {
		this.fpwd_url = fpwd_url;
	}
	public String getSdkversion() {
		return sdkversion;
	}
	public void setSdkversion(String sdkversion) {
		this.sdkversion = sdkversion;
	}
	public String getUserfloat() {
		return userfloat;
	}
	public void setUserfloat(String userfloat) {
		this.userfloat = userfloat;
	}
	public String getAnnouncementfloat() {
		return announcementfloat;
	}
	public void setAnnouncementfloat(String announcementfloat) {
		this.announcementfloat = announcementfloat;
	}
	public String getLibaofloat() {
		return libaofloat;
	}
	public void setLibaofloat(String libaofloat) {
		this.libaofloat = libaofloat;
	}
	public String getServicefloat() {
		return servicefloat;
	}
	public void setServicefloat(String servicefloat) {
		this.servicefloat = servicefloat;
	}
	public String getTuijianfloat() {
		return tuijianfloat;
	}
	public void setTuijianfloat(String tuijianfloat) {
		this.tuijianfloat = tuijianfloat;
	}
	public String getLogoutfloat() {
		return logoutfloat;
	}
	public void setLogoutfloat(String logoutfloat) {
		this.logoutfloat = logoutfloat;
	}

	public String getProtocol_switch() {
		return protocol_switch;
	}
	
	public void setProtocol_switch(String protocol_switch) {
		this.protocol_switch = protocol_switch;
	}
	
	public String getAgree_url() {
		return agree_url;
	}
	
	public void setAgree_url(String agree_url) {
		this.agree_url = agree_url;
	}
	
	public String getPrivacy_url() {
		return privacy_url;
	}

	public void setPrivacy_url(String privacy_url) {
		this.privacy_url = privacy_url;
	}

	public String getChild_url() {
		return child_url;
	}

	public void setChild_url(String child_url) {
		this.child_url = child_url;
	}

	/**
	 * floatimg is filled from the key float_logo_url, not from a key of the same name.
	 */
	public String getFloatimg() {
		return floatimg;
	}

	public void setFloatimg(String floatimg) {
		this.floatimg = floatimg;
	}

	public String getSdk_accountreg() {
		return sdk_accountreg;
	}

	public void setSdk_accountreg(String sdk_accountreg) {
		this.sdk_accountreg = sdk_accountreg;
	}

	public String getSdk_visitorreg() {
		return sdk_visitorreg;
	}

	public void setSdk_visitorreg(String sdk_visitorreg) {
		this.sdk_visitorreg = sdk_visitorreg;
	}

	public String getSdk_switchaccount() {
		return sdk_switchaccount;
	}

	public void setSdk_switchaccount(String sdk_switchaccount) {
		this.sdk_switchaccount = sdk_switchaccount;
	}
	
	public String getReg_invited() {
		return reg_invited;
	}

	public void setReg_invited(String reg_invited) {
		this.reg_invited = reg_invited;
	}
	
	public String getInvitedurl() {
		return invitedurl;
	}

	public void setInvitedurl(String invitedurl) {
		this.invitedurl = invitedurl;
	}

    public String getIs_install() {
		return is_install;
	}

	public void setIs_install(String is_install) {
		this.is_install = is_install;
	}

	public String getHoliday() {
		return holiday;
	}

	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}

	public String getIs_anti() {
		return is_anti;
	}

	public void setIs_anti(String is_anti) {
		this.is_anti = is_anti;
	}

	public String getInterval_anti() {
		return interval_anti;
	}

	public void setInterval_anti(String interval_anti) {
		this.interval_anti = interval_anti;
	}

	public String getAuth_swhich() {
		return auth_swhich;
	}
	
	public void setAuth_swhich(String auth_swhich) {
		this.auth_swhich = auth_swhich;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getIscut() {
		return iscut;
	}

	public void setIscut(String iscut) {
		this.iscut = iscut;
	}

	public String getSdk_clicklogin() {return sdk_clicklogin;}

	public String getReg_quickly() {return reg_quickly;}

	public void setSdk_clicklogin(String sdk_clicklogin) {this.sdk_clicklogin = sdk_clicklogin;}

	public void setReg_quickly(String reg_quickly) {this.reg_quickly = reg_quickly;}

	public String getSecret_msg_switch() {
		return secret_msg_switch;
	}

	public void setSecret_msg_switch(String secret_msg_switch) {
		this.secret_msg_switch = secret_msg_switch;
	}

	/**
	 * Setters and getters appear in a different order here, but each pair reads and writes the
	 * same field; twiceCrashLimit comes from key twice_crash_limit and thirdCrashLimit from
	 * third_crash_limit.
	 */
	public void setThirdCrashLimit(String thirdCrashLimit) {
		this.thirdCrashLimit = thirdCrashLimit;
	}

	public void setTwiceCrashLimit(String twiceCrashLimit) {
		this.twiceCrashLimit = twiceCrashLimit;
	}

	public String getThirdCrashLimit() {
		return thirdCrashLimit;
	}

	public String getTwiceCrashLimit() {
		return twiceCrashLimit;
	}

	/**
	 * bussinessid is set last in parseInitMsg and, like the others, only on code "0".
	 */
	public String getBussinessid() {
		return bussinessid;
	}

	public void setBussinessid(String bussinessid) {
		this.bussinessid = bussinessid;
	}
}
