/*
 * Plain holder for one player's account data: the game sets uid, name and token before login, and
 * the other fields hold values returned later. String fields are null and boolean fields false
 * until set. ApiClient.checkReal reads uid and name from this object directly, while login and
 * logout take uid, name and token as separate strings.
 */
package com.brasaria.entity;

/**
 * 用户信息：游戏登录时传入，登录成功后由 SDK 填入服务端返回的值
 */
public class UserInfo {
    /**
     * Reached through getUID and setUID; ApiClient sends it under the key uid.
     */
    private String uid;
    private String userName;
    private String token;
    /**
     * Kept apart from token; ExampleActivity prints it on login success, next to the token it set
     * itself.
     */
    private String channelToken;
    /**
     * The platform fields are independent of ApiClient.bindPlatformUser, which takes a platform
     * uid and name as its own arguments.
     */
    private String platformUsername;
    private String platformUid;
    private String platformPassword;
    private String platformStatus;
    private boolean stopCreateRole;
    private String stopCreateTime;
    /**
     * Age and isAdult are text, not a number and a boolean; nothing here parses them.
     */
    private String age;
    private String realName;
    private String extra;
    private String isAdult;
    /**
     * Read through isQGPay and written through setIsQGPay.
     */
    private boolean isQGPay;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public String getPlatformUsername() {
        return platformUsername;
    }

    public void setPlatformUsername(String platformUsername) {
        this.platformUsername = platformUsername;
    }

    public String getPlatformUid() {
        return platformUid;
    }

    public void setPlatformUid(String platformUid) {
        this.platformUid = platformUid;
    }

    public String getPlatformPassword() {
        return platformPassword;
    }

    public void setPlatformPassword(String platformPassword) {
        this.platformPassword = platformPassword;
    }

    public String getPlatformStatus() {
        return platformStatus;
    }

    public void setPlatformStatus(String platformStatus) {
        this.platformStatus = platformStatus;
    }

    public boolean isStopCreateRole() {
        return stopCreateRole;
    }

    public void setStopCreateRole(boolean stopCreateRole) {
        this.stopCreateRole = stopCreateRole;
    }

    public String getStopCreateTime() {
        return stopCreateTime;
    }

    public void setStopCreateTime(String stopCreateTime) {
        this.stopCreateTime = stopCreateTime;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getIsAdult() {
        return isAdult;
    }

    public void setIsAdult(String isAdult) {
        this.isAdult = isAdult;
    }

    public boolean isQGPay() {
        return isQGPay;
    }

    public void setIsQGPay(boolean isQGPay) {
        this.isQGPay = isQGPay;
    }
}
