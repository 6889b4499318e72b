/*
 * One lazily created instance holds the string fields set during init and login, together with the
 * current User and the ad config Properties. Every String field starts as "", so a getter returns
 * "" rather than null until a setter stores something else. DeviceInfo reads six of the fields
 * from here.
 */
package com.lanrato.h5gamessdk.model;

import java.util.Properties;

// What the SDK's init and login give: the game, the device and the user.
public class UserInformation {

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static UserInformation instance;
    /**
     * Starts as an empty User, so getmUser returns null only if setmUser has passed null.
     */
    private User mUser = new User();
    /**
     * Starts empty. setAdConfigProperties swaps the whole object, so a caller still holding the
     * old Properties won't see the new entries.
     */
    private Properties adConfigProperties = new Properties();
    private String appid = "";
    private String devicePlate = "";
    /**
     * The data_ fields are plain strings with no checks; each setter stores its argument as given,
     * null included.
     */
    private String data_game_id = "";
    private String data_c_game_id = "";
    private String data_platform = "";
    private String data_referer = "";
    private String data_referer_param = "";
    private String data_adparam = "";
    private String data_adtype = "";
    private String data_adbid = "";
    private String data_package_version_code = "";
    private String data_package_version = "";
    /**
     * os version, phone brand, phone model, imei, oaid and device code are the six fields
     * DeviceInfo.getDeviceInfo sends; phone model name is not among them.
     */
    private String data_os_version = "";
    private String data_phone_brand = "";
    private String data_phone_model = "";
    private String data_phone_model_name = "";
    private String data_imei = "";
    private String data_oaid = "";
    private String data_device_code = "";

    public static UserInformation getInstance() {
        if (instance == null) {
            instance = new UserInformation();
        }
        return instance;
    }

    /**
     * Returns the live User, so changes made through it show to every reader of this instance.
     */
    public User getmUser() { return mUser; }

    /**
     * Replaces the User; callers that kept the old one from getmUser still hold that old object.
     */
    public void setmUser(User mUser) { this.mUser = mUser; }

    public Properties getAdConfigProperties() { return adConfigProperties; }

    public void setAdConfigProperties(Properties adConfigProperties) { this.adConfigProperties = adConfigProperties; }

    public String getAppid() { return appid; }

    public void setAppid(String appid) { this.appid = appid; }

    public String getDevicePlate() { return devicePlate; }

    public void setDevicePlate(String devicePlate) { this.devicePlate = devicePlate; }

    public String getData_game_id() { return data_game_id; }

    public void setData_game_id(String data_game_id) { this.data_game_id = data_game_id; }

    public String getData_c_game_id() { return data_c_game_id; }

    public void setData_c_game_id(String data_c_game_id) { this.data_c_game_id = data_c_game_id; }

    public String getData_platform() { return data_platform; }

    public void setData_platform(String data_platform) { this.data_platform = data_platform; }

    public String getData_referer() { return data_referer; }

    public void setData_referer(String data_referer) { this.data_referer = data_referer; }

    public String getData_referer_param() { return data_referer_param; }

    public void setData_referer_param(String data_referer_param) { this.data_referer_param = data_referer_param; }

    public String getData_adparam() { return data_adparam; }

    public void setData_adparam(String data_adparam) { this.data_adparam = data_adparam; }

    public String getData_adtype() { return data_adtype; }

    public void setData_adtype(String data_adtype) { this.data_adtype = data_adtype; }

    public String getData_adbid() { return data_adbid; }

    public void setData_adbid(String data_adbid) { this.data_adbid = data_adbid; }

    public String getData_package_version_code() { return data_package_version_code; }

    public void setData_package_version_code(String data_package_version_code) { this.data_package_version_code = data_package_version_code; }

    public String getData_package_version() { return data_package_version; }

    public void setData_package_version(String data_package_version) { this.data_package_version = data_package_version; }

    public String getData_os_version() { return data_os_version; }

    public void setData_os_version(String data_os_version) { this.data_os_version = data_os_version; }

    public String getData_phone_brand() { return data_phone_brand; }

    public void setData_phone_brand(String data_phone_brand) { this.data_phone_brand = data_phone_brand; }

    public String getData_phone_model() { return data_phone_model; }

    public void setData_phone_model(String data_phone_model) { this.data_phone_model = data_phone_model; }

    public String getData_phone_model_name() { return data_phone_model_name; }

    public void setData_phone_model_name(String data_phone_model_name) { this.data_phone_model_name = data_phone_model_name; }

    public String getData_imei() { return data_imei; }

    public void setData_imei(String data_imei) { this.data_imei = data_imei; }

    public String getData_oaid() { return data_oaid; }

    public void setData_oaid(String data_oaid) { this.data_oaid = data_oaid; }

    public String getData_device_code() { return data_device_code; }

    public void setData_device_code(String data_device_code) { this.data_device_code = data_device_code; }
}
