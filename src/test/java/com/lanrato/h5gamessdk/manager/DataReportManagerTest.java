/*
 * Tests DataReportManager end to end against a ReportServer. Before each test, setUp starts a
 * fresh server on a free port, points UrlManager and the report cache at it, and fills in the
 * user, the game id and the login way. Each test sends reports, lets Await.until run the main
 * looper until the expected requests or monitor records arrive, and then checks the server's log
 * and the report_cache folder. Monitor records are found by their biz_id in the JSON bodies posted
 * to /monitor.
 */
package com.lanrato.h5gamessdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.lanrato.h5gamessdk.manager.report.ReportCacheManager;
import com.lanrato.h5gamessdk.model.MonitorItem;
import com.lanrato.h5gamessdk.model.User;
import com.lanrato.h5gamessdk.model.UserInformation;

import host.ReportServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import support.Await;

@RunWith(RobolectricTestRunner.class)
public class DataReportManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final DataReportManager manager = DataReportManager.getInstance();
    private ReportServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 gives each test its own free port, and setUp re-initialises UrlManager with that
        // server's URL, so no request goes to an earlier test's server.
        server = new ReportServer(0, "key");
        UrlManager.init(server.url(), "key");
        ReportCacheManager.getInstance().init(app);
        User user = new User();
        user.setUid("42");
        user.setLogin_account("player");
        UserInformation.getInstance().setmUser(user);
        UserInformation.getInstance().setData_game_id("7");
        LoginManager.getInstance().setUserActionTjWay("phone");
    }

    @After
    public void tearDown() {
        // In the resend test the field has been replaced by a new server, so this stops the
        // replacement; the first server was already stopped inside that test.
        server.stop();
    }

    private List<ReportServer.Request> got(String path) {
        return server.requests.stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    private String[] cached() {
        // list() is null when the folder does not exist, so both "no folder" and "empty folder"
        // count as nothing cached.
        String[] names = new File(app.getFilesDir(), "report_cache").list();
        return names == null ? new String[0] : names;
    }

    private boolean monitored(String bizId) {
        // This matches the exact text "biz_id":"<id>", so it depends on the JSON being written
        // without spaces around the colon.
        return got("/monitor").stream().anyMatch(r -> r.json.contains("\"biz_id\":\"" + bizId + "\""));
    }

    private static Bundle bundle(String... keyValues) {
        Bundle bundle = new Bundle();
        // The arguments must alternate key and value; with an odd count, the last key reads past
        // the end of the array and throws.
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return bundle;
    }

    @Test
    public void serverSelectionAndRoleCreationAreSignedCachedThenDeleted() throws Exception {
        manager.reportEnterGameServerData(app, bundle("serverId", "s1", "serverName", "North"), 1001);
        // The file exists as soon as the call returns, before any answer, so caching happens
        // before the send finishes.
        assertEquals(1, cached().length);
        manager.reportEnterGameServerData(app, bundle("serverId", "s1", "serverName", "North"), 1002);
        Await.until(() -> monitored(AppQualityEvent.SELECT_SERVER_REPORT_SUCCESS) && monitored(AppQualityEvent.CREATE_ROLE_REPORT_SUCCESS));
        ReportServer.Request report = got("/report/select_server").get(0);
        assertEquals("{\"code\":1}", report.answer);
        assertEquals("{\"code\":1}", got("/report/create_role").get(0).answer);
        // The server builds its sign from guid, gid, sid, time and the key, so a matching guid
        // here means the report's sign was checked against the manager's GUID.
        assertEquals(manager.getGUID(), report.fields.get("guid"));
        // extData arrives as Base64 of the role JSON; flag 0 is Base64.DEFAULT.
        assertEquals("North", new JSONObject(new String(Base64.decode(report.fields.get("extData"), 0))).getString("serverName"));
        assertTrue(monitored(AppQualityEvent.SELECT_SERVER_REPORT_START));
        // Both reports were answered code 1, and the test expects their cached files to be
        // deleted.
        assertEquals(0, cached().length);
    }

    @Test
    public void enterGameDataKeepsTheRoleAndCachesOnlyPreEnter() throws Exception {
        Bundle role = bundle("serverId", "s2", "serverName", "South", "roleId", "r9", "roleName", "Hero");
        manager.reportEnterGameData(activity, role, 1000);
        assertEquals(1, cached().length);
        manager.reportEnterGameData(activity, role, 1003);
        // The 1003 report adds no file, so the count stays at the single pre-enter file.
        assertEquals(1, cached().length);
        Await.until(() -> monitored(AppQualityEvent.ENTRY_SERVER_PAGE_REPORT_SUCCESS) && got("/report/enter_game").size() == 1);
        // Only the cached pre-enter report carries retry=1; the enter-game report has no retry
        // field.
        assertEquals("1", got("/report/pre_enter").get(0).fields.get("retry"));
        ReportServer.Request enter = got("/report/enter_game").get(0);
        assertEquals("{\"code\":1}", enter.answer);
        assertNull(enter.fields.get("retry"));
        assertEquals(0, cached().length);
        // The role fields from the bundle are expected to stay readable on the manager afterwards.
        assertEquals("s2 South r9 Hero", manager.getServerId() + " " + manager.getServerName() + " " + manager.getRoleId() + " " + manager.getRoleName());
    }

    @Test
    public void floatClickSendsTheEvent() throws Exception {
        manager.reportFloatClickEvent(activity, DataReportManager.KEY_FLOAT_CLICK_EVENT_GIFT);
        Await.until(() -> got("/event/float_click").size() == 1);
        Map<String, String> click = got("/event/float_click").get(0).fields;
        // e5 carries the clicked item, la the login account and e11 the fixed value "sdk".
        assertEquals(DataReportManager.KEY_FLOAT_CLICK_EVENT_GIFT + " player sdk", click.get("e5") + " " + click.get("la") + " " + click.get("e11"));
    }

    @Test
    public void customEventSendsNameAndValue() throws Exception {
        manager.reportCustomEvent(activity, bundle("serverId", "s3", "extData", "{\"event_name\":\"level_up\",\"event_value\":5}"));
        Await.until(() -> got("/event/custom").size() == 1);
        Map<String, String> event = got("/event/custom").get(0).fields;
        // extData's name and value become a one-entry JSON object with the value as a string, so 5
        // turns into "5".
        assertEquals("{\"level_up\":\"5\"} " + manager.getGUID(), event.get("EVENT") + " " + event.get("GUID"));
    }

    @Test
    public void monitorRecordIsPostedAsJson() throws Exception {
        manager.monitorDataReport(app, new MonitorItem("pay", "success", 12, 1, "ok"));
        Await.until(() -> got("/monitor").size() == 1);
        JSONObject record = new JSONObject(got("/monitor").get(0).json);
        // Only biz_id, step and cost are checked; the last two MonitorItem arguments are not.
        assertEquals("pay success 12", record.getString("biz_id") + " " + record.getString("step") + " " + record.getLong("cost"));
        assertEquals(manager.getGUID(), record.getString("trace_id"));
        assertEquals(app.getPackageName(), record.getString("package_name"));
    }

    @Test
    public void invalidCallsSendNothing() throws Exception {
        // Each call here is invalid in one way: a code the method does not take, an empty float
        // key, a null bundle, a null context or a null item.
        manager.reportEnterGameServerData(app, bundle("serverId", "s1"), 1003);
        manager.reportEnterGameData(activity, bundle("serverId", "s1"), 1001);
        manager.reportFloatClickEvent(activity, "");
        manager.reportCustomEvent(activity, null);
        manager.monitorDataReport(null, new MonitorItem("pay", "start", 0, 1, ""));
        manager.monitorDataReport(app, null);
        // One valid click serves as a marker. Once it arrives, the 200 ms sleep gives any late
        // request from the invalid calls time to show up before the count is asserted.
        manager.reportFloatClickEvent(activity, DataReportManager.KEY_FLOAT_CLICK_EVENT_KF);
        Await.until(() -> server.requests.size() == 1);
        Thread.sleep(200);
        assertEquals(1, got("/event/float_click").size());
        assertEquals(1, server.requests.size());
        assertEquals(0, cached().length);
    }

    @Test
    public void wrongSignKeepsTheReportCached() throws Exception {
        // The client now signs with "wrong key" while the server checks with "key", so create_role
        // is answered code 0 with msg "sign error".
        UrlManager.init(server.url(), "wrong key");
        manager.reportEnterGameServerData(app, bundle("serverId", "s1", "serverName", "North"), 1002);
        Await.until(() -> monitored(AppQualityEvent.CREATE_ROLE_REPORT_FAILURE));
        // The server's msg is expected to be passed into the failure record's log_info.
        assertTrue(got("/monitor").stream().anyMatch(r -> r.json.contains("\"log_info\":\"sign error\"")));
        assertEquals(1, cached().length);
    }

    @Test
    public void failedReportIsResentAfterTheIntervalUntilAnswered() throws Exception {
        // The port is saved so the replacement server can take the same one, which keeps the URL
        // set in setUp valid.
        int port = server.port();
        server.stop();
        manager.reportEnterGameServerData(app, bundle("serverId", "s1", "serverName", "North"), 1001);
        // With the server down, the send fails; the test waits for the manager's "type:1001
        // callbackError" log line and expects the report to stay cached.
        Await.until(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("type:1001 callbackError")));
        assertEquals(1, cached().length);

        server = new ReportServer(port, "key");
        // This advances the main looper's clock by PUSH_TIME_INTERVAL, read as seconds, which
        // fires the delayed resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(DataReportManager.PUSH_TIME_INTERVAL));
        Await.until(() -> cached().length == 0);
        assertEquals("{\"code\":1}", got("/report/select_server").get(0).answer);
    }
}
