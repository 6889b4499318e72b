/*
 * Defines a start, a success and a failure id for each of three reports: role creation, server
 * selection and entry to the server page.
 */
package com.lanrato.h5gamessdk.manager;

// Biz ids of the quality events that ReportCacheManager sends as monitor records.
public class AppQualityEvent {

    /**
     * ReportCacheManager puts each value it receives as the bizId of a MonitorItem, with step
     * "start", "success" or "failure" set by the qualityReport method called.
     */
    public static final String CREATE_ROLE_REPORT_START = "create_role_report_start";
    public static final String CREATE_ROLE_REPORT_SUCCESS = "create_role_report_success";
    public static final String CREATE_ROLE_REPORT_FAILURE = "create_role_report_failure";
    public static final String SELECT_SERVER_REPORT_START = "select_server_report_start";
    public static final String SELECT_SERVER_REPORT_SUCCESS = "select_server_report_success";
    public static final String SELECT_SERVER_REPORT_FAILURE = "select_server_report_failure";
    public static final String ENTRY_SERVER_PAGE_REPORT_START = "entry_server_page_report_start";
    public static final String ENTRY_SERVER_PAGE_REPORT_SUCCESS = "entry_server_page_report_success";
    public static final String ENTRY_SERVER_PAGE_REPORT_FAILURE = "entry_server_page_report_failure";
}
