/*
 * Runs the SDK the way a game would, against a local ReportServer. The URL, the cache and the user
 * are set up first, so every report below is made with the server address, sign key and player
 * already in place. The OAID comes from a fake vivo ID provider and is stored on UserInformation
 * before the reports start. The test then sends each kind of report, waits until the server has
 * logged every request, and prints that log and whatever is still cached.
 */
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galrotor.component.deviceinfo.oaid.supplier.OaidSupplier;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.manager.report.ReportCacheManager;
import com.lanrato.h5gamessdk.model.MonitorItem;
import com.lanrato.h5gamessdk.model.User;
import com.lanrato.h5gamessdk.model.UserInformation;

import host.IdProvider;
import host.ReportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import support.Await;

// The library called as a game's SDK calls it, against the stand-ins in stubs/: mvn -q test -Dtest=Example
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity is built without running its lifecycle, and is handed to the reports that
        // take an Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        // The SDK's init and login.
        ReportServer server = new ReportServer(0, "example-key");
        // This key must match the one given to ReportServer, which uses it to check signs; with
        // another key the entry reports are answered code 0.
        UrlManager.init(server.url(), "example-key");
        // Reports waiting to be sent are kept as files under files/report_cache, which the last
        // lines list.
        ReportCacheManager.getInstance().init(app);
        UserInformation info = UserInformation.getInstance();
        info.setAppid("10001");
        info.setData_game_id("7");
        User user = new User();
        user.setUid("42");
        user.setLogin_account("player42");
        info.setmUser(user);
        LoginManager.getInstance().setUserActionTjWay("phone");

        // The OAID, from the ID service of a vivo phone.
        ShadowBuild.setManufacturer("vivo");
        // The fake provider is registered under the vivo authority; with the manufacturer set to
        // vivo, the supplier is expected to query it for this value.
        Robolectric.setupContentProvider(IdProvider.class, "com.vivo.vms.IdProvider").oaid = "5e1f0c2a-vivo-oaid";
        OaidSupplier supplier = new OaidSupplier();
        supplier.init(app, "10001");
        // The blocking id.get() runs on a worker thread while Await keeps idling the main looper,
        // so any work the supplier posts there can still run.
        String oaid = Await.onBackground(() -> {
            CompletableFuture<String> id = new CompletableFuture<>();
            supplier.getOaid(id::complete);
            return id.get();
        });
        System.out.println("OAID: " + oaid);
        info.setData_oaid(oaid);

        // The reports a game makes.
        DataReportManager reports = DataReportManager.getInstance();
        Bundle role = new Bundle();
        role.putString("serverId", "s1");
        role.putString("serverName", "North");
        role.putString("roleId", "r1");
        role.putString("roleName", "Hero");
        // Code 1001 goes to /report/select_server and 1002 to /report/create_role.
        reports.reportEnterGameServerData(app, role, 1001);
        reports.reportEnterGameServerData(app, role, 1002);
        // Code 1000 goes to /report/pre_enter and is cached; 1003 goes to /report/enter_game and
        // is not.
        reports.reportEnterGameData(activity, role, 1000);
        reports.reportEnterGameData(activity, role, 1003);
        reports.reportFloatClickEvent(activity, DataReportManager.KEY_FLOAT_CLICK_EVENT_GIFT);
        Bundle event = new Bundle();
        event.putString("extData", "{\"event_name\":\"level_up\",\"event_value\":2}");
        reports.reportCustomEvent(activity, event);
        reports.monitorDataReport(app, new MonitorItem("example", "success", 5, 1, "done"));

        // Six reports, a monitor record, a start and a success record for each cached report.
        Await.until(() -> server.requests.size() == 13);
        // Thirteen is 6 + 1 + 3×2: the reports for codes 1001, 1002 and 1000 are cached, and each
        // adds a start and a success monitor record.
        for (ReportServer.Request request : server.requests) {
            // JSON posts, such as /monitor, print their raw body; form posts print their decoded
            // fields.
            System.out.println(request.path + " " + (request.json != null ? request.json : request.fields) + " -> " + request.answer);
        }
        // The list is expected to be empty once every cached report has been answered code 1;
        // File.list gives null if the folder is missing, which prints as "null".
        System.out.println("cached report files left: " + Arrays.toString(new File(app.getFilesDir(), "report_cache").list()));
        server.stop();
    }
}
