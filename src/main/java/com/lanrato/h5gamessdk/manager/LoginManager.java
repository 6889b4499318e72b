/*
 * Keeps one lazily created instance that holds the tj_way of the last login action.
 */
package com.lanrato.h5gamessdk.manager;

public class LoginManager {

    private static LoginManager instance;
    // The tj_way of the user's last login action.
    private String userActionTjWay = "";

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public String getUserActionTjWay() { return userActionTjWay; }

    public void setUserActionTjWay(String userActionTjWay) { this.userActionTjWay = userActionTjWay; }
}
