/*
 * Device stand-in: the part of Android that Robolectric doesn't play. It serves the settings
 * (SettingsServer), keeps the VPN server's port open, launches the app, starts the activities and
 * the service that the app's intents name, hands OpenVPNService's binder to bindService, and
 * delivers what the user does, read one command a line from standard input (a drawer's menu items
 * are views with the items' ids once the drawer is open):
 *   tap ID [N] | rate ID N | back | wait S | open ACTIVITY
 * After each command it prints the screen: "== Activity", "ID: text" for each visible TextView
 * with an id, "[ID]" for each other visible view with an id, "-> ACTION data" for each intent
 * that left the app.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVpnService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class Device {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intents that left the app since the last screen. */
    public final List<Intent> leftApp = new ArrayList<>();
    private ActivityController<? extends Activity> resumed;
    private ServiceController<OpenVPNService> vpn;
    private IOpenVPNServiceInternal tunnel;
    /** The app's background tasks (AsyncTask) that haven't finished. */
    private final AtomicInteger background = new AtomicInteger();

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Device.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        SettingsServer settings = new SettingsServer(Integer.getInteger("settings.port", 8443),
                Paths.get(System.getProperty("settings.file", "stubs/settings.json")));
        if (System.getProperty("settings.url") == null) {
            System.setProperty("settings.url", settings.url());
        }
        try (ServerSocket vpnServer = new ServerSocket(Integer.getInteger("vpn.port", 1194), 50, InetAddress.getByName("localhost"))) {
            boot();
            System.out.print(screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                String[] words = line.trim().split("\\s+");
                try {
                    switch (words[0]) {
                        case "tap": tap(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1); break;
                        case "rate": rate(words[1], Float.parseFloat(words[2])); break;
                        case "back": back(); break;
                        case "wait": waitFor(Double.parseDouble(words[1])); break;
                        case "open": open(words[1]); break;
                        default: throw new IllegalArgumentException("commands: tap ID [N] | rate ID N | back | wait S | open ACTIVITY");
                    }
                } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                    System.out.println("? " + e.getMessage());
                }
                System.out.print(screen());
            }
        } finally {
            settings.stop();
        }
    }

    /**
     * Grants the VPN permission, runs the app's AsyncTasks on counted threads, makes the VPN service
     * bindable and launches the app's launcher activity.
     */
    public void boot() {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        ShadowVpnService.setPrepareResult(null);
        ShadowChoreographer.setPaused(true); // frames come due with the clock
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            background.incrementAndGet();
            new Thread(() -> {
                try {
                    task.run();
                } finally {
                    background.decrementAndGet();
                }
            }).start();
        });
        vpn = Robolectric.buildService(OpenVPNService.class).create();
        IBinder binder = vpn.get().onBind(new Intent(OpenVPNService.START_SERVICE));
        tunnel = IOpenVPNServiceInternal.Stub.asInterface(binder);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class), binder);
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
    }

    /** Ends every activity and the tunnel, so that nothing of this session reaches the next one. */
    public void shutdown() throws RemoteException {
        while (!stack.isEmpty()) {
            close(stack.get(stack.size() - 1));
        }
        tunnel.stopVPN(false);
    }

    public Activity top() {
        if (stack.isEmpty()) {
            throw new IllegalArgumentException("no activity is open");
        }
        return stack.get(stack.size() - 1).get();
    }

    public void tap(String id, int n) {
        view(id, n).performClick();
        settle();
    }

    public void rate(String id, float stars) {
        ((RatingBar) view(id, 1)).setRating(stars);
        settle();
    }

    /** The n-th visible view, from 1, with that id name. */
    private View view(String id, int n) {
        List<View> views = new ArrayList<>();
        find(top().getWindow().getDecorView(), app.getResources().getIdentifier(id, "id", app.getPackageName()), views);
        if (views.size() < n) {
            throw new IllegalArgumentException("no visible view " + id);
        }
        return views.get(n - 1);
    }

    public void back() {
        top().onBackPressed();
        settle();
    }

    public void waitFor(double seconds) {
        long end = SystemClock.uptimeMillis() + Math.round(seconds * 1000);
        for (long left = end; left > 0; left = end - SystemClock.uptimeMillis()) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
            if (!stack.isEmpty()) {
                top().getWindow().getDecorView().draw(new Canvas()); // Robolectric lays out but doesn't draw; drawing runs scroll animations
            }
        }
        settle();
    }

    public void open(String name) throws PackageManager.NameNotFoundException {
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + name)) {
                app.startActivity(new Intent().setClassName(app, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no activity " + name);
    }

    public String screen() {
        StringBuilder out = new StringBuilder("== " + (stack.isEmpty() ? "(none)" : top().getClass().getSimpleName()) + "\n");
        if (!stack.isEmpty()) {
            dump(top().findViewById(android.R.id.content), out);
        }
        for (Intent intent : leftApp) {
            out.append("-> ").append(intent.getAction()).append(intent.getData() == null ? "" : " " + intent.getData()).append('\n');
        }
        leftApp.clear();
        return out.toString();
    }

    private void dump(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() >>> 24 == 0x7f) {
            String name = view.getResources().getResourceEntryName(view.getId());
            out.append(view instanceof TextView ? name + ": " + ((TextView) view).getText() : "[" + name + "]").append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            dump(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void find(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** Runs what is due, and does the system's part, until the app is idle. */
    private void settle() {
        for (int frames = 0; ; ) {
            awaitBackground();
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null) {
                // Robolectric lists bindService's intent here too; a bind starts nothing.
                if (!OpenVPNService.START_SERVICE.equals(intent.getAction())) {
                    // Every start here gets flags 0 and start id 0, whereas Android numbers a
                    // service's starts from 1 upward.
                    vpn.withIntent(intent).startCommand(0, 0);
                }
                continue;
            }
            intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                launch(intent);
                continue;
            }
            if (ShadowTaskActivity.finishedAffinity != null) {
                for (int i = 0; i < stack.size() && stack.get(i).get() != ShadowTaskActivity.finishedAffinity; i++) {
                    stack.get(i).get().finish();
                }
                ShadowTaskActivity.finishedAffinity = null;
            }
            ActivityController<? extends Activity> finished = stack.stream().filter(c -> c.get().isFinishing()).findFirst().orElse(null);
            if (finished != null) {
                close(finished);
                continue;
            }
            if (!stack.isEmpty() && resumed != stack.get(stack.size() - 1)) {
                resumed = stack.get(stack.size() - 1);
                resumed.resume();
                continue;
            }
            if (!stack.isEmpty() && top().getWindow().getDecorView().isLayoutRequested() && frames++ < 10) {
                // Until the due layout's frame, the window holds back the messages posted to the main
                // thread, as on a device.
                shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
                continue;
            }
            return;
        }
    }

    private void launch(Intent intent) {
        ComponentName component = intent.getComponent();
        // An intent without a component is never resolved here. It counts as leaving the app even
        // where one of the app's activities would match it, unlike Android.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            leftApp.add(intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int cleared = stack.size();
        // Only FLAG_ACTIVITY_CLEAR_TOP is honoured here. Unlike Android, NEW_TASK opens no new
        // task and SINGLE_TOP still builds a new instance.
        for (int i = 0; i < stack.size() && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i++) {
            cleared = stack.get(i).get().getClass() == type ? i : cleared;
        }
        while (stack.size() > cleared) {
            close(stack.get(stack.size() - 1));
        }
        if (resumed != null) {
            resumed.pause();
        }
        resumed = Robolectric.buildActivity(type, intent).setup();
        stack.add(resumed);
    }

    private void close(ActivityController<? extends Activity> controller) {
        if (controller == resumed) {
            controller.pause();
            resumed = null;
        }
        controller.stop().destroy();
        stack.remove(controller);
    }

    private void awaitBackground() {
        while (background.get() > 0) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The system's part of finishAffinity: the activities below the caller in its task finish too. */
    @Implements(Activity.class)
    public static class ShadowTaskActivity extends ShadowActivity {

        static Activity finishedAffinity;

        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected void finishAffinity() {
            finishedAffinity = activity;
            super.finishAffinity();
        }
    }
}
