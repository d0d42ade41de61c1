/*
 * Carries a player's sign-in state as strings that fill in during a sign-in. LoginManager reads
 * the account type and the account and password, then adds the channel uid and token, the passport
 * uid, token and account, and the nickname. AccountDbHelper saves and restores all of this except
 * mobile and mail. Setters of the encoded fields pass through store, and their getters return what
 * it kept, which LoginManager decodes with AppUtil.deCode before sending.
 */
package com.norlavex.platform.model;

import com.norlavex.support.utils.AppUtil;

/**
 * A player's account. The account, password, mobile and mail are kept encoded: a setter given
 * true takes a plain value and encodes it, given false takes a value that is encoded already.
 */
public class PlayerAccount {
    /** 0 guest, 1 account, 2 Google, 3 Facebook, 4 WeChat, 5 QQ. */
    private String accountType;
    private String loginType;
    private String userAccount;
    private String userPassword;
    private String eglsAccount;
    /**
     * Mobile and mail have setters but no getters here, and AccountDbHelper has no columns for
     * them.
     */
    private String mobile;
    private String mail;
    /**
     * Set from the passport's answer; it is the primary key of the saved row.
     */
    private String eglsUid;
    private String eglsToken;
    private String channelUid;
    private String channelToken;
    /**
     * Filled from the account query's answer.
     */
    private String nickName;
    private String extra3;

    /**
     * true encodes with AppUtil.enCode, so store("abc", true) gives "YWJj" and null stays null.
     * false keeps the value as given, so store("YWJj", false) gives "YWJj".
     */
    private static String store(String value, boolean isPlain) {
        return isPlain ? AppUtil.enCode(value) : value;
    }

    /** Guest sign-in is offered only to players who are guests themselves. */
    public boolean isGuestHidden() {
        // A null type is not "0", so it hides guest sign-in too; only exactly "0" shows it.
        return !"0".equals(accountType);
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount, boolean isPlain) {
        this.userAccount = store(userAccount, isPlain);
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword, boolean isPlain) {
        this.userPassword = store(userPassword, isPlain);
    }

    public String getEglsAccount() {
        return eglsAccount;
    }

    public void setEglsAccount(String eglsAccount, boolean isPlain) {
        this.eglsAccount = store(eglsAccount, isPlain);
    }

    public void setMobile(String mobile, boolean isPlain) {
        this.mobile = store(mobile, isPlain);
    }

    public void setMail(String mail, boolean isPlain) {
        this.mail = store(mail, isPlain);
    }

    public String getEglsUid() {
        return eglsUid;
    }

    public void setEglsUid(String eglsUid) {
        this.eglsUid = eglsUid;
    }

    public String getEglsToken() {
        return eglsToken;
    }

    public void setEglsToken(String eglsToken) {
        this.eglsToken = eglsToken;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }
}
