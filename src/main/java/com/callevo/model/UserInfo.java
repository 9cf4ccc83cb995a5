/*
 * Holds a user's profile text: nickname, avatar, gender, country, province and city. Each field
 * starts null and is set independently through its setter, with no validation.
 */
package com.callevo.model;

/**
 * Location is split into country, province and city as separate strings, so nothing here keeps
 * them consistent with one another.
 */
public class UserInfo {
    private String nickname;    // 用户昵称
    private String avatar;      // 用户头像
    private String gender;      // 用户性别
    private String country;     // 用户国家
    private String province;    // 用户位置所在省份
    private String city;        // 用户位置所在城市


    public String getProvince() {
        return province;
    }

    public String getNickname() {
        return nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }
}
