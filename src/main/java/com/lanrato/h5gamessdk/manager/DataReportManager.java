/*
 * Builds and sends report requests to the platform for server selection, role creation, the
 * pre-enter and enter-game steps, float-ball clicks, custom game events and monitoring samples.
 * Each report takes user and game ids from the UserInformation singleton and a GUID made once per
 * manager instance. The server and role fields kept here are overwritten by the report calls and
 * read back through the getters. Server, role and pre-enter reports are first written to disk
 * through ReportCacheManager and tracked as quality events. A response with code 1 deletes the
 * cached file; any other outcome records a failure and asks the cache manager to start its resend
 * timer. Click, custom and monitor reports only log their result.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrato.h5gamessdk.manager.report.ReportCacheManager;
import com.lanrato.h5gamessdk.model.DeviceInfo;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.MonitorItem;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.gamesdk.baselibs.network.DataCallback;
import com.gamesdk.baselibs.network.DoRequestUtils;
import com.gamesdk.baselibs.network.model.RequestModel;
import com.gamesdk.baselibs.utils.CommonUtils;
import com.gamesdk.baselibs.utils.Logger;
import com.gamesdk.baselibs.utils.SDKUtil;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报管理类
 *
 */
public class DataReportManager {

    /**
     * Seconds between resends of cached reports: ReportCacheManager's timer reads it.
     */
    public static final int PUSH_TIME_INTERVAL = 180;
    /**
     * Lazily created by getInstance; it holds the GUID and the latest reported server and role,
     * which all callers share.
     */
    private static DataReportManager instance;
    /**
     * Empty until getGUID first runs; after that the same value tags every report and is also sent
     * as the monitor trace_id.
     */
    private String GUID = "";
    private String pushUUID = "";
    /**
     * serverId, roleId and roleName are set only by reportEnterGameData; serverName is also set by
     * reportEnterGameServerData.
     */
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";

    /**
     * Float-ball click event keys; reportFloatClickEvent sends whatever event string it receives
     * unchanged as its e5 field.
     */
    public static final String KEY_FLOAT_CLICK_EVENT_COUPON = "37sdk-Coupon-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_GIFT = "37sdk-Gift-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_NOTICE = "37sdk-Notice-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_ACCOUNTS = "37sdk-accounts-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_ASSISTANT = "37sdk-assistant-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_FORUM = "37sdk-forum-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_SHARE = "37sdk-share-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_SWITCH = "37sdk-switch-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_DOWNLOAD = "37sdk-download-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_GZH = "37sdk-gzh-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_KF = "37sdk-kf-icon";
    public static final String KEY_FLOAT_CLICK_EVENT_ACTIVITY = "37sdk-activity-icon";

    private DataReportManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the GUID
     * and role fields are shared by all reports.
     */
    public static DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * A random UUID is made on first use and cached, so every report from this instance carries
     * the same guid; nothing here persists it, so a new instance gets a new one.
     */
    public String getGUID() {
        if (TextUtils.isEmpty(GUID)) {
            GUID = UUID.randomUUID().toString();
        }
        return GUID;
    }


    /**
     * 区服信息和创角信息上报
     *
     * @param activity
     * @param gameinfo
     */
    public void reportEnterGameServerData(Context activity, Bundle gameinfo, final int type) {

        // sid is read here for the signature and read again from the same key for the sid field,
        // so the sent value and the signed value match.
        String sid = gameinfo.getString("serverId");
        // Unix time in seconds, used both as a field and in the signature; for example
        // 1700000000123 ms becomes "1700000000".
        String time = (System.currentTimeMillis() / 1000) + "";
        // Concatenating with an empty string turns the value into text; a null reference would be
        // sent as the string "null".
        String gid = UserInformation.getInstance().getData_game_id() + "";
        String uid = UserInformation.getInstance().getmUser().getUid() + "";
        String login_account = UserInformation.getInstance().getmUser().getLogin_account() + "";

        DeviceInfo dinfo = new DeviceInfo();
        String deviceInfo = dinfo.getDeviceInfo();

        Bundle dataRep = new Bundle();
        dataRep.putString("guid", getGUID());
        dataRep.putString("gid", gid);
        dataRep.putString("c_game_id", UserInformation.getInstance().getData_c_game_id());
        dataRep.putString("sid", gameinfo.getString("serverId"));
        dataRep.putString("uid", uid);
        // Stored on the instance before the request is sent, so getServerName reflects this server
        // even if the report fails.
        serverName = gameinfo.getString("serverName");
        dataRep.putString("server_name", serverName);
        dataRep.putString("user_id", uid);
        dataRep.putString("login_account", login_account);
        dataRep.putString("time", time);
        dataRep.putString("device_info", deviceInfo);
        // The signature is the MD5 of guid, gid, sid and time joined with the platform report key;
        // changing any of these fields after this point would make the sent values disagree with
        // sign.
        String signStr = getGUID() + gid + sid + time + UrlManager.getPlatformUrl().dataReportKey();
        String sign = CommonUtils.getMd5EncryptionStr(signStr);
        // The caller's whole Bundle is converted to JSON and Base64-encoded without line breaks,
        // so any extra game keys reach the server intact.
        dataRep.putString("extData", Base64.encodeToString(SDKUtil.bundle2Json(gameinfo).getBytes(), Base64.NO_WRAP));
        dataRep.putString("sign", sign);
        dataRep.putString("tj_way", LoginManager.getInstance().getUserActionTjWay());
        dataRep.putString("tj_from", "800");
        // Marks the request as a retry candidate; the cached copy saved below carries the same
        // flag.
        dataRep.putString("retry", "1");
        // The same entity object goes into the cache, the quality events and the request, so its
        // fields match across all three.
        final HttpRequestEntity httpRequestEntity = new HttpRequestEntity(dataRep);
        String dataRepUrl;
        // Type picks the endpoint and quality events: 1002 goes to the create-role URL, 1001 to
        // the enter-server URL; any other type logs and returns before anything is cached or sent.
        switch (type) {
            case 1002:
                dataRepUrl = UrlManager.getPlatformUrl().dataReportCreateRoleUrl();
                ReportCacheManager.getInstance().qualityReportStart(AppQualityEvent.CREATE_ROLE_REPORT_START, httpRequestEntity);
                break;
            case 1001:
                // The anti-addiction in-game flag is set before sending, so it stays set even if
                // the report later fails.
                AntiAddictionManager.getInstance().setEnterGame(true);
                dataRepUrl = UrlManager.getPlatformUrl().dataReportEnterGameServerUrl();
                ReportCacheManager.getInstance().qualityReportStart(AppQualityEvent.SELECT_SERVER_REPORT_START, httpRequestEntity);
                break;
            default:
                Logger.e("错误的数据上报类型");
                return;
        }
        //数据缓存
        final RequestModel requestModel = new RequestModel(dataRepUrl, httpRequestEntity);
        // Saves the request before sending so it survives a failed call; the returned file name is
        // kept for deletion once the server confirms.
        final String reportFileName = ReportCacheManager.getInstance().saveRequestModel(requestModel);
        DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject response) {
                Logger.i(" reportEnterGameServerDate，type:" + type + " callbackSuccess:" + response.toString());
                try {
                    // optInt yields 0 when code is missing, so only an explicit 1 counts as
                    // success.
                    int returnCode = response.optInt("code");
                    if (returnCode == 1) {
                        reportSuccess(type, reportFileName, httpRequestEntity);
                    } else {
                        // Error text falls back from message to msg; optString returns an empty
                        // string when neither key exists.
                        String errorMsg = response.optString("message");
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = response.optString("msg");
                        }
                        reportFailure(type, httpRequestEntity, errorMsg);
                    }
                } catch (Exception e) {
                    // Exceptions raised while recording the outcome are only printed, and the
                    // cached file then stays in place.
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String errMsg, Throwable t) {
                Logger.e(" reportEnterGameServerDate，type:" + type + " callbackError:" + errMsg);
                // Network errors take the same failure path as a non-1 code, so the cached file is
                // kept for the timer.
                reportFailure(type, httpRequestEntity, errMsg);
            }
        };
        DoRequestUtils.doRequest(callback, requestModel);
    }

    /**
     * Records the success quality event for the type and then removes the cached request file; an
     * unknown type returns before deleting, so its file stays.
     */
    private void reportSuccess(int type, String fileName, HttpRequestEntity httpRequestEntity) {
        Logger.i(" reportSuccess，type:" + type + " fileName:" + fileName);
        switch (type) {
            case 1002:
                ReportCacheManager.getInstance().qualityReportSuccess(AppQualityEvent.CREATE_ROLE_REPORT_SUCCESS, httpRequestEntity);
                break;
            case 1001:
                ReportCacheManager.getInstance().qualityReportSuccess(AppQualityEvent.SELECT_SERVER_REPORT_SUCCESS, httpRequestEntity);
                break;
            default:
                return;
        }
        ReportCacheManager.getInstance().deleteRequestModel(fileName);
    }

    /**
     * Records the failure quality event with the server or network message, then asks
     * ReportCacheManager to start its resend timer if needed; an unknown type skips both.
     */
    private void reportFailure(int type, HttpRequestEntity httpRequestEntity, String errorMsg) {
        Logger.e(" reportFailure，type:" + type + " callbackError:" + errorMsg);
        switch (type) {
            case 1002:
                ReportCacheManager.getInstance().qualityReportFailure(AppQualityEvent.CREATE_ROLE_REPORT_FAILURE, httpRequestEntity, errorMsg);
                break;
            case 1001:
                ReportCacheManager.getInstance().qualityReportFailure(AppQualityEvent.SELECT_SERVER_REPORT_FAILURE, httpRequestEntity, errorMsg);
                break;
            default:
                return;
        }
        ReportCacheManager.getInstance().judgeTimerStart();
    }

    /**
     * 进入游戏前 或 进入游戏上报
     *
     * @param activity 上下文
     * @param info     角色信息
     * @param type     上报类型
     */
    public void reportEnterGameData(Activity activity, Bundle info, final int type) {
        String time = (System.currentTimeMillis() / 1000) + "";
        String gid = UserInformation.getInstance().getData_game_id() + "";
        String uid = UserInformation.getInstance().getmUser().getUid() + "";
        String login_account = UserInformation.getInstance().getmUser().getLogin_account() + "";

        DeviceInfo dinfo = new DeviceInfo();
        String deviceInfo = dinfo.getDeviceInfo();
        String c_gameid = UserInformation.getInstance().getData_c_game_id();
        // REFERER_TYPE comes from the ad config properties and falls back to "h503" when absent.
        String referer_type = UserInformation.getInstance().getAdConfigProperties().getProperty("REFERER_TYPE", "h503");

        String sign;
        String dataRepUrl;

        Bundle dataRep = new Bundle();
        dataRep.putString("guid", getGUID());
        dataRep.putString("gid", gid);
        // All four stored server and role fields are overwritten from the caller's Bundle, so the
        // getters reflect the latest call; a missing key stores null.
        serverId = info.getString("serverId");
        serverName = info.getString("serverName");
        roleId = info.getString("roleId");
        roleName = info.getString("roleName");
        dataRep.putString("sid", serverId);
        dataRep.putString("server_name", serverName);
        dataRep.putString("c_game_id", c_gameid);
        dataRep.putString("time", time);
        dataRep.putString("uid", uid);
        dataRep.putString("user_id", uid);
        dataRep.putString("login_account", login_account);
        dataRep.putString("device_info", deviceInfo);
        dataRep.putString("referer_info", referer_type);
        dataRep.putString("extData", Base64.encodeToString(SDKUtil.bundle2Json(info).getBytes(), Base64.NO_WRAP));
        // Unlike the server report, this signature is the MD5 of uid, login_account, device info,
        // gid and time plus the report key; sid is not part of it.
        String preStrParam = uid + login_account + deviceInfo + gid + time + UrlManager.getPlatformUrl().dataReportKey();
        sign = CommonUtils.getMd5EncryptionStr(preStrParam);
        dataRep.putString("sign", sign);
        dataRep.putString("tj_way", LoginManager.getInstance().getUserActionTjWay());
        dataRep.putString("tj_from", "800");
        HttpRequestEntity httpRequestEntity;
        String reportFileName = "";
        RequestModel requestModel;
        // Type 1000 is the pre-enter report: it is marked for retry, cached to disk and tracked as
        // quality events. Type 1003 sets the anti-addiction flag and is sent once without caching
        // or quality events, so reportFileName stays empty for it.
        switch (type) {
            case 1000:
                dataRep.putString("retry", "1");
                httpRequestEntity = new HttpRequestEntity(dataRep);
                dataRepUrl = UrlManager.getPlatformUrl().dataReportPreEnterGameServerUrl();
                requestModel = new RequestModel(dataRepUrl, httpRequestEntity);
                reportFileName = ReportCacheManager.getInstance().saveRequestModel(requestModel);
                ReportCacheManager.getInstance().qualityReportStart(AppQualityEvent.ENTRY_SERVER_PAGE_REPORT_START, httpRequestEntity);
                break;
            case 1003:
                httpRequestEntity = new HttpRequestEntity(dataRep);
                AntiAddictionManager.getInstance().setEnterGame(true);
                dataRepUrl = UrlManager.getPlatformUrl().dataReportEnterGameUrl();
                requestModel = new RequestModel(dataRepUrl, httpRequestEntity);
                break;
            default:
                Logger.e("错误的数据上报类型");
                return;
        }
        // Copied into a final local so the anonymous callback can capture it, because
        // reportFileName is reassigned in the switch.
        final String reportFileName2 = reportFileName;
        DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject response) {
                Logger.i(" reportEnterGameData type:" + type + " ,callbackSuccess:" + response.toString());
                // Only type 1000 has cache and quality handling; the response to 1003 is only
                // logged.
                if (type == 1000) {
                    int code = response.optInt("code");
                    if (code == 1) {
                        ReportCacheManager.getInstance().qualityReportSuccess(AppQualityEvent.ENTRY_SERVER_PAGE_REPORT_SUCCESS, httpRequestEntity);
                        ReportCacheManager.getInstance().deleteRequestModel(reportFileName2);
                    } else {
                        String errorMsg = response.optString("message");
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = response.optString("msg");
                        }
                        ReportCacheManager.getInstance().qualityReportFailure(AppQualityEvent.ENTRY_SERVER_PAGE_REPORT_FAILURE, httpRequestEntity, errorMsg);
                        ReportCacheManager.getInstance().judgeTimerStart();
                    }
                }
            }

            @Override
            public void callbackError(String errMsg, Throwable t) {
                Logger.e(" reportEnterGameData type:" + type + " ,callbackError: " + errMsg);
                if (type == 1000) {
                    ReportCacheManager.getInstance().qualityReportFailure(AppQualityEvent.ENTRY_SERVER_PAGE_REPORT_FAILURE, httpRequestEntity, errMsg);
                    ReportCacheManager.getInstance().judgeTimerStart();
                }
            }
        };
        DoRequestUtils.doRequest(callback, requestModel);
    }

    /**
     * 上报悬浮球点击事件
     *
     * @param activity
     */
    public void reportFloatClickEvent(Activity activity, String event) {
        Logger.i("reportFloatClickEvent(), event:" + event);
        // A null or empty event name is dropped before any request is built.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // e10 is Unix seconds and e11 is the fixed source tag "sdk"; la carries the login account
        // as it is, without string conversion.
        HashMap<String, Object> params = new HashMap<>();
        params.put("la", UserInformation.getInstance().getmUser().getLogin_account());
        params.put("e5", event);
        params.put("e9", UserInformation.getInstance().getAppid());
        params.put("e10", (System.currentTimeMillis() / 1000) + "");
        params.put("e11", "sdk");
        params.put("e12", UserInformation.getInstance().getData_c_game_id());
        DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject response) {
                Logger.d("reportFloatClickEvent() callbackSuccess:" + response);
            }

            @Override
            public void callbackError(String errMsg, Throwable t) {
                Logger.e("reportFloatClickEvent() callbackError:" + errMsg);
            }
        };
        // Sent as a plain map request with no signature, caching or retry.
        DoRequestUtils.doRequest(callback, new RequestModel(UrlManager.getPlatformUrl().floatClickEventReportUrl(), params));
    }


    /**
     * 上报自定义事件
     *
     * @param activity
     */
    public void reportCustomEvent(Activity activity, Bundle gameinfo) {
        // A null Bundle is ignored; a missing serverId defaults to "0" and a missing extData to an
        // empty string.
        if (gameinfo == null) {
            return;
        }
        Logger.i("reportCustomEvent(), roleInfo:" + gameinfo.toString());
        HashMap<String, Object> params = new HashMap<>();
        String gid = UserInformation.getInstance().getData_game_id() + "";
        String uid = UserInformation.getInstance().getmUser().getUid() + "";
        String login_account = UserInformation.getInstance().getmUser().getLogin_account() + "";
        String serverId = gameinfo.getString("serverId", "0");
        String extData = gameinfo.getString("extData", "");
        JSONObject jsonObject;
        try {
            // extData must be a JSON object string; an empty or malformed value fails to parse and
            // falls back to an empty object, so the event gets an empty name and an empty value.
            jsonObject = new JSONObject(extData);
            Logger.i("reportCustomEvent(), extDataJson:" + jsonObject.toString() + ", GUID：" + getGUID());
        } catch (Exception e) {
            jsonObject = new JSONObject();
            e.printStackTrace();
        }
        String deviceInfo = "";
        // A failure while reading device info is tolerated; the field is then sent as an empty
        // string.
        try {
            DeviceInfo dinfo = new DeviceInfo();
            deviceInfo = dinfo.getDeviceInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // PLATFORM_ID is a fixed 11 and the login account fills both LOGIN_ACCOUNT and
        // ALIAS_ACCOUNT; LID, IP, IPV6 and EXT are always sent empty.
        params.put("PLATFORM_ID", 11);
        params.put("UID", uid);
        params.put("GAME_ID", gid);
        params.put("SUB_GAME_ID", UserInformation.getInstance().getData_c_game_id());
        params.put("GAME_SERVER_ID", serverId);
        params.put("LOGIN_ACCOUNT", login_account);
        params.put("ALIAS_ACCOUNT", login_account);
        params.put("FROM_PLATFORM", UserInformation.getInstance().getData_platform());
        params.put("TJ_WAY", LoginManager.getInstance().getUserActionTjWay());
        params.put("TJ_FROM", "800");
        params.put("GUID", getGUID());
        params.put("DEVICE_INFO", deviceInfo);
        params.put("REFERER", UserInformation.getInstance().getData_referer());
        params.put("REFERER_PARAM", UserInformation.getInstance().getData_referer_param());
        params.put("AD_PARAM", UserInformation.getInstance().getData_adparam());
        params.put("AD_TYPE", UserInformation.getInstance().getData_adtype());
        params.put("BID", UserInformation.getInstance().getData_adbid());
        params.put("LID", "");
        params.put("IP", "");
        params.put("IPV6", "");
        params.put("EXT", "");
        // EVENT holds one entry keyed by event_name; for example extData
        // {"event_name":"level_up","event_value":5} yields {"level_up":"5"}, because event_value
        // is always read as a string.
        JSONObject event = new JSONObject();
        String eventName = jsonObject.optString("event_name", "");
        Object eventValue = jsonObject.optString("event_value", "");
        try {
            // The catch handles the checked JSONException; optString never returns null, so the
            // key is at worst an empty string.
            event.put(eventName, eventValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("EVENT", event);
        DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject response) {
                Logger.d("reportCustomEvent success:" + response);
            }

            @Override
            public void callbackError(String errMsg, Throwable t) {
                Logger.e("reportCustomEvent  error:" + errMsg);
            }
        };
        DoRequestUtils.doRequest(callback, new RequestModel(UrlManager.getPlatformUrl().customEventReportUrl(), params));
    }

    /**
     * 监控数据上报
     *
     * @param activity
     */
    public void monitorDataReport(Context activity, MonitorItem monitorItem) {
        // A Context is needed for the package name; a null Context or a null item skips the
        // report.
        if (activity == null || monitorItem == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // The GUID serves as trace_id, linking monitor samples to the other reports from this
            // instance.
            params.put("trace_id", getGUID());
            params.put("biz_id", monitorItem.getBizId());
            params.put("step", monitorItem.getStep());
            params.put("cost", monitorItem.getCost());
            params.put("res", monitorItem.getResult());
            params.put("log_info", monitorItem.getLogInfo());
            params.put("package_name", activity.getPackageName());
            params.put("version_code", UserInformation.getInstance().getData_package_version_code());
            params.put("version_name", UserInformation.getInstance().getData_package_version());
            params.put("os_version", UserInformation.getInstance().getData_os_version());
            params.put("phone_brand", UserInformation.getInstance().getData_phone_brand());
            params.put("phone_model", UserInformation.getInstance().getData_phone_model());
            params.put("phone_model_name", UserInformation.getInstance().getData_phone_model_name());
            params.put("imei", UserInformation.getInstance().getData_imei());
            params.put("oaid", UserInformation.getInstance().getData_oaid());
            params.put("device_form", UserInformation.getInstance().getDevicePlate());
            params.put("device_num", UserInformation.getInstance().getData_device_code());
            // sdk_version is a literal string, while version_code and version_name come from the
            // package data in UserInformation.
            params.put("sdk_version", "4.8.6");
            params.put("game_id", UserInformation.getInstance().getData_game_id());
            params.put("sub_game_id", UserInformation.getInstance().getData_c_game_id());
            params.put("referer", UserInformation.getInstance().getData_referer());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramsStr = params.toString();
        // The body is the JSON object already turned into a string, not a Bundle or a map like the
        // other reports.
        RequestModel requestModel = new RequestModel(UrlManager.getPlatformUrl().monitorUrl(), paramsStr);
        DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject response) {
                Logger.i("monitorDataReport success:" + response);
            }

            @Override
            public void callbackError(String errMsg, Throwable t) {
                Logger.i("monitorDataReport error:" + errMsg);
            }
        };
        // Goes through doPostJsonRequest rather than doRequest, and is neither cached nor retried.
        DoRequestUtils.doPostJsonRequest(callback, requestModel);
    }
}
