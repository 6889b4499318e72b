/*
 * Holds a user's uid and login account, both starting as empty strings, so the getters give ""
 * until set.
 */
package com.lanrato.h5gamessdk.model;

// The logged-in user.
public class User {

    private String uid = "";
    private String login_account = "";

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getLogin_account() { return login_account; }

    public void setLogin_account(String login_account) { this.login_account = login_account; }
}
