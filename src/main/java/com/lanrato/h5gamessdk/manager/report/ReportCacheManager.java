/*
 * Each report is saved as a serialized RequestModel under report_cache in the app's files dir,
 * named by a random UUID, and deleted by that name once sent. A main-looper handler runs resend
 * after PUSH_TIME_INTERVAL seconds while files remain, and each answer re-arms it. The
 * qualityReport calls pair start times with the same HttpRequestEntity object to send monitor
 * records. init must run first, since the other calls use its context and handler.
 */
package com.lanrato.h5gamessdk.manager.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gamesdk.baselibs.network.DataCallback;
import com.gamesdk.baselibs.network.DoRequestUtils;
import com.gamesdk.baselibs.network.model.RequestModel;
import com.gamesdk.baselibs.utils.Logger;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.MonitorItem;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps each report in a file of its own until the platform answers it with code 1, sends the
 * cached ones again on a timer, and sends the reports' quality events as monitor records.
 */
public class ReportCacheManager {

    /**
     * This is the only message the handler gets; while it is queued, a resend is pending.
     */
    private static final int MSG_RESEND = 1;
    private static ReportCacheManager instance;
    private Context context;
    private Handler handler;
    /**
     * Keyed by object identity. HttpRequestEntity is a HashMap, so two entities with equal fields
     * would otherwise share one start time, and a field changed after start would change the hash
     * and lose the entry.
     */
    private final Map<HttpRequestEntity, Long> startTimes = Collections.synchronizedMap(new IdentityHashMap<HttpRequestEntity, Long>());

    public static ReportCacheManager getInstance() {
        if (instance == null) {
            instance = new ReportCacheManager();
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the caller's, since the singleton lives as long as
     * the process.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper(), msg -> {
            resend();
            return true;
        });
        // Files left from an earlier run get a resend scheduled as soon as the manager starts.
        judgeTimerStart();
    }

    private File cacheDir() {
        return new File(context.getFilesDir(), "report_cache");
    }

    // Returns the name of the file the request is written to, or null when it can't be written.
    public String saveRequestModel(RequestModel requestModel) {
        // A random UUID keeps names distinct, so saved reports don't overwrite each other.
        String name = UUID.randomUUID().toString();
        File dir = cacheDir();
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)))) {
            out.writeObject(requestModel);
            return name;
        } catch (Exception e) {
            Logger.e("saveRequestModel failed: " + e);
            return null;
        }
    }

    public void deleteRequestModel(String name) {
        if (name != null) {
            new File(cacheDir(), name).delete();
        }
    }

    public void qualityReportStart(String event, HttpRequestEntity entity) {
        startTimes.put(entity, System.currentTimeMillis());
        report(new MonitorItem(event, "start", 0, 1, ""));
    }

    public void qualityReportSuccess(String event, HttpRequestEntity entity) {
        // Success reports result 1 and failure result 0, each with the time since the matching
        // start.
        report(new MonitorItem(event, "success", cost(entity), 1, ""));
    }

    public void qualityReportFailure(String event, HttpRequestEntity entity, String errorMsg) {
        report(new MonitorItem(event, "failure", cost(entity), 0, errorMsg));
    }

    private long cost(HttpRequestEntity entity) {
        // remove means a second success or failure for the same entity, or one with no start, gets
        // cost 0. For example, a start at 1000 ms and a success at 1250 ms give 250.
        Long start = startTimes.remove(entity);
        return start == null ? 0 : System.currentTimeMillis() - start;
    }

    private void report(MonitorItem item) {
        DataReportManager.getInstance().monitorDataReport(context, item);
    }

    // Where cached reports wait and no resend is pending, sends them again after PUSH_TIME_INTERVAL seconds.
    public void judgeTimerStart() {
        String[] names = cacheDir().list();
        // Checking hasMessages keeps at most one resend pending, however often this is called.
        if (names != null && names.length > 0 && !handler.hasMessages(MSG_RESEND)) {
            // Converts seconds to milliseconds in long arithmetic; 30 seconds, for example, gives
            // 30000.
            handler.sendEmptyMessageDelayed(MSG_RESEND, DataReportManager.PUSH_TIME_INTERVAL * 1000L);
        }
    }

    private void resend() {
        File[] files = cacheDir().listFiles();
        for (final File file : files == null ? new File[0] : files) {
            RequestModel requestModel;
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                requestModel = (RequestModel) in.readObject();
            } catch (Exception e) {
                Logger.e("unreadable report " + file.getName() + ": " + e);
                file.delete();
                continue;
            }
            // Every cached model is resent as form params, whatever it was built with.
            DoRequestUtils.doRequest(new DataCallback<JSONObject>() {
                @Override
                public void callbackSuccess(JSONObject result) {
                    // Only code 1 removes the file; any other answer keeps it for the next round.
                    if (result.optInt("code") == 1) {
                        file.delete();
                    }
                    // Runs on the main thread like the handler, and schedules another round while
                    // files remain.
                    judgeTimerStart();
                }

                @Override
                public void callbackError(String errorMsg, Throwable throwable) {
                    Logger.e("resend " + file.getName() + " failed: " + errorMsg);
                    judgeTimerStart();
                }
            }, requestModel);
        }
    }
}
