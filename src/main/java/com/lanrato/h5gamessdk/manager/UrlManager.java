/*
 * init builds the single instance; every report getter afterwards appends a fixed path to the
 * stored base address, and dataReportKey returns the stored key.
 */
package com.lanrato.h5gamessdk.manager;

// The platform's report addresses on one base address, and the key its signs end with: both given once at start.
public class UrlManager {

    /**
     * Null until init runs, so getPlatformUrl returns null before then; a second init replaces the
     * instance.
     */
    private static UrlManager platformUrl;
    private final String baseUrl;
    private final String key;

    private UrlManager(String baseUrl, String key) {
        this.baseUrl = baseUrl;
        this.key = key;
    }

    public static void init(String baseUrl, String key) {
        platformUrl = new UrlManager(baseUrl, key);
    }

    public static UrlManager getPlatformUrl() {
        return platformUrl;
    }

    public String dataReportKey() { return key; }

    /**
     * Returns the base plus a fixed path: with base "B" this is "B/report/select_server", and a
     * base that ends in "/" gives a doubled slash.
     */
    public String dataReportEnterGameServerUrl() { return baseUrl + "/report/select_server"; }

    public String dataReportCreateRoleUrl() { return baseUrl + "/report/create_role"; }

    public String dataReportPreEnterGameServerUrl() { return baseUrl + "/report/pre_enter"; }

    public String dataReportEnterGameUrl() { return baseUrl + "/report/enter_game"; }

    public String floatClickEventReportUrl() { return baseUrl + "/event/float_click"; }

    public String customEventReportUrl() { return baseUrl + "/event/custom"; }

    public String monitorUrl() { return baseUrl + "/monitor"; }
}
