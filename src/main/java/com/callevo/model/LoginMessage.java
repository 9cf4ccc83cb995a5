/*
 * Carries the reply to a register or login request as filled by parseRegister, with every value
 * kept as a String. Which fields hold data depends on the reply code: "0" sets the account fields,
 * "-2" sets only simulator, and other codes set only code and msg, leaving the rest null.
 */
package com.callevo.model;

/**
 * 注册/登录接口返回的数据对象
 */
public class LoginMessage {

	/**
	 * All fields are private and start null; after a code "0" parse, a key missing from data reads
	 * as "" instead.
	 */
	private String code, msg, uid, uname, pwd, time, is_mobile, gametoken, auth,
			userurl, announcementurl, libaourl, serviceurl, tuijianurl, valid,
			is_play, birthday, gameurl, activityurl, authentication, sinterval, einterval, onlinetime, mode, simulator,
			survey_url,
			logouturl,
			authTip,
			is_reg_user;
	
	/**
	 * No field has an initializer, so a new instance is all null until setters run.
	 */
	public LoginMessage(){}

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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	/**
	 * pwd holds whatever string the reply puts under pwd, unchanged.
	 */
	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIs_mobile() {
		return is_mobile;
	}

	public void setIs_mobile(String is_mobile) {
		this.is_mobile = is_mobile;
	}

	public String getGametoken() {
		return gametoken;
	}

	public void setGametoken(String gametoken) {
		this.gametoken = gametoken;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getUserurl() {
		return userurl;
	}

	public void setUserurl(String userurl) {
		this.userurl = userurl;
	}

	public String getAnnouncementurl() {
		return announcementurl;
	}

	public void setAnnouncementurl(String announcementurl) {
		this.announcementurl = announcementurl;
	}

	public String getLibaourl() {
		return libaourl;
	}

	public void setLibaourl(String libaourl) {
		this.libaourl = libaourl;
	}

	/**
	 * serviceurl is filled from the key service, and tuijianurl below from the key tuijian.
	 */
	public String getServiceurl() {
		return serviceurl;
	}

	public void setServiceurl(String serviceurl) {
		this.serviceurl = serviceurl;
	}

	public String getTuijianurl() {
		return tuijianurl;
	}

	public void setTuijianurl(String tuijianurl) {
		this.tuijianurl = tuijianurl;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	/**
	 * gameurl holds the result of SecurityUtils.decodeToString applied to game_url, not the raw
	 * value from the reply.
	 */
	public String getGameurl() {
		return gameurl;
	}

	public void setGameurl(String gameurl) {
		this.gameurl = gameurl;
	}
	public String getActivityurl() {
		return activityurl;
	}

	public void setActivityurl(String activityurl) {
		this.activityurl = activityurl;
	}
	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getIs_play() {
		return is_play;
	}

	public void setIs_play(String is_play) {
		this.is_play = is_play;
	}
	public String getSinterval() {
		return sinterval;
	}

	public void setSinterval(String sinterval) {
		this.sinterval = sinterval;
	}
	public String getEinterval() {
		return einterval;
	}

	public void setEinterval(String einterval) {
		this.einterval = einterval;
	}
	public String getOnlinetime() {
		return onlinetime;
	}

	public void setOnlinetime(String onlinetime) {
		this.onlinetime = onlinetime;
	}
	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * simulator is the one field filled on code "-2"; on code "0" it stays null.
	 */
	public String getSimulator() {
		return simulator;
	}

	public void setSimulator(String simulator) {
		this.simulator = simulator;
	}

	public String getSurvey_url() {
		return survey_url;
	}

	public void setSurvey_url(String survey_url) {
		this.survey_url = survey_url;
	}

	public String getLogouturl() {
		return logouturl;
	}

	public void setLogouturl(String logouturl) {
		this.logouturl = logouturl;
	}

	public String getAuthTip() {
		return authTip;
	}

	public void setAuthTip(String authTip) {
		this.authTip = authTip;
	}

	public String getIs_reg_user() {
		return is_reg_user;
	}

	public void setIs_reg_user(String is_reg_user) {
		this.is_reg_user = is_reg_user;
	}
}
