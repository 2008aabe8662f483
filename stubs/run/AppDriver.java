// Stand-in for the phone: starts the app's API server (stubs/main/localserver) in-process and points
// the APIs at it, starts the app under Robolectric as a user's tap on its icon does, follows
// the activities and services it starts, hands results back, answers a gallery pick, readies the
// speech engine, places widgets, shows the notification settings, runs the steps given in -Dsteps and
// saves after each step a PNG of the screen and the visible texts into -Dout (README "Start the app").
// Steps, separated by ';': tap:ID_NAME_OR_TEXT  type:ID_NAME=TEXT  swipe:X1,Y1,X2,Y2  back  launch
// wait:SECONDS  intent:ACTION[ URI][ KEY=VALUE ...]  widget:SIZE  notifications:on|off  days:N  net:on|off
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.elvedex.rpc.RPCApiFactory;
import localserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.xmlpull.v1.XmlPullParser;

@RunWith(AppDriver.Phone.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the app's own classes read the phone's clock (System.currentTimeMillis goes to Robolectric's clock)
@Config(qualifiers = "zh-rCN-w360dp-h720dp-xhdpi", instrumentedPackages = {"com.elvedex", "com.beltero", "com.teldalin", "com.hy",
        "cn.norbelix", "com.syrifen", "com.qt", "com.norbelix", "com.dorvanor"})
public class AppDriver {
    /** Sets the phone's clock to now before the app is created, so the app's first start is dated today. */
    public static class Phone extends RobolectricTestRunner {
        public Phone(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrapped) throws Throwable {
            sandbox.bootstrappedClass(SystemClock.class).getMethod("setCurrentTimeMillis", long.class).invoke(null, System.currentTimeMillis());
            super.beforeTest(sandbox, method, bootstrapped);
        }
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The intent and request code each activity on the stack was started with (-1: no result asked). */
    private final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** Placed widgets by size: id, width and height in px. */
    private final Map<String, int[]> widgets = new LinkedHashMap<>();
    private Application app;
    private ShadowActivity starts;
    private Location fix;
    private File out;
    private File lastTexts;
    private int shot;
    private int serviceStarts;
    private TextToSpeech readyTts;
    private volatile Integer exited;
    /** The phone's notification settings while they are shown over the app: the request that opened them. */
    private ShadowActivity.IntentForResult settings;
    private String api;
    private NetworkInfo network;

    @Test
    public void run() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the phone's time zone: China's
        api = ApiServer.start(0);
        System.setProperty(RPCApiFactory.API_BASE_PROPERTY, api);
        app = RuntimeEnvironment.getApplication();
        out = new File(System.getProperty("out", "target/run"));
        out.mkdirs();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] at = System.getProperty("location", "39.9042,116.4074").split(",");
        fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(Double.parseDouble(at[0]));
        fix.setLongitude(Double.parseDouble(at[1]));
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA); // a phone with a Chinese voice
        ShadowView.setUseRealDrawTraversals(true); // the display draws each frame, which runs the views' animations
        SecurityManager before = System.getSecurityManager();
        // Unlike a real phone, where System.exit ends the process, this manager records the status
        // and throws a SecurityException instead. The step that caused it then returns false, and
        // the run stops.
        System.setSecurityManager(new SecurityManager() { // the app ending its process ends the run
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exited = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            start(new ShadowActivity.IntentForResult(launcher(), -1));
            idle(2);
            save("start");
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (!step.isEmpty() && !step(step)) return;
            }
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** Runs one step and saves the screen after it; false once the app has ended its process. */
    private boolean step(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length()).replaceFirst("^:", "");
        try {
            switch (verb) {
                case "tap": click(find(arg)); break;
                case "type": {
                    String[] kv = arg.split("=", 2);
                    ((EditText) find(kv[0])).setText(kv[1]);
                    break;
                }
                case "swipe": swipe(arg.split(",")); break;
                case "back": {
                    PopupWindow p = shadowOf(app).getLatestPopupWindow();
                    Dialog d = ShadowDialog.getLatestDialog();
                    if (settings != null) { // back from the settings to the app, which gets their answer
                        stack.peek().restart();
                        shadowOf(top()).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
                        settings = null;
                        stack.peek().resume();
                    } else if (p != null && p.isShowing()) p.dismiss();
                    else if (d != null && d.isShowing()) d.onBackPressed();
                    else top().onBackPressed();
                    break;
                }
                case "launch": start(new ShadowActivity.IntentForResult(launcher(), -1)); break;
                case "wait": idle(Double.parseDouble(arg)); break;
                case "intent": {
                    String[] p = arg.split(" ");
                    Intent i = new Intent(p[0]).setPackage(app.getPackageName());
                    for (int k = 1; k < p.length; k++) {
                        int eq = p[k].indexOf('='), colon = p[k].indexOf(':');
                        if (eq > 0 && (colon < 0 || eq < colon)) i.putExtra(p[k].substring(0, eq), p[k].substring(eq + 1));
                        else i.setData(Uri.parse(p[k]));
                    }
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(i);
                    break;
                }
                case "widget": place(arg); break;
                case "notifications": shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(arg.equals("on")); break;
                // The clock jumps forward at once, which a real clock never does. For example,
                // days:2 adds 2 × 24 × 3600 × 1000 = 172800000 ms to the current time.
                case "days": SystemClock.setCurrentTimeMillis(ShadowSystem.currentTimeMillis() + Long.parseLong(arg) * 24 * 3600 * 1000L); break;
                case "net": { // the phone's network: none, then back, with the API server out of reach meanwhile
                    ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
                    boolean off = arg.equals("off");
                    if (off) {
                        network = cm.getActiveNetworkInfo();
                        ApiServer.stop();
                    } else {
                        // A real loss of network leaves the server running. Here the server itself
                        // is stopped while off and restarted on its old port, parsed from the text
                        // after the last ':' of the base address (a base ending in ":5123" gives
                        // port 5123).
                        ApiServer.start(Integer.parseInt(api.substring(api.lastIndexOf(':') + 1)));
                    }
                    shadowOf(cm).setActiveNetworkInfo(off ? null : network);
                    shadowOf(cm).setDefaultNetworkActive(!off);
                    break;
                }
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            idle(1);
        } catch (RuntimeException e) {
            if (exited == null) throw e;
        }
        save(step.replaceAll("[^A-Za-z0-9_.=-]", "_"));
        if (exited == null) return true;
        try (FileWriter w = new FileWriter(lastTexts, StandardCharsets.UTF_8, true)) {
            w.write("exit: " + exited + "\n");
        }
        return false;
    }

    private Intent launcher() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (System.getProperty("activity") != null) launch.setClassName(app, System.getProperty("activity"));
        return launch;
    }

    private void start(ShadowActivity.IntentForResult request) throws Exception {
        Intent intent = new Intent(request.intent);
        if (Intent.ACTION_GET_CONTENT.equals(intent.getAction())) { // the gallery: the picked image comes back
            // No gallery is shown and the user cannot cancel. The pick always succeeds with this
            // one file, and a 64×64 one-colour PNG is written there first if the file does not
            // exist.
            File picked = new File(System.getProperty("pick", new File(out, "picked.png").getPath()));
            if (!picked.exists()) {
                Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                image.eraseColor(Color.rgb(0x2F, 0x80, 0xED));
                try (FileOutputStream f = new FileOutputStream(picked)) {
                    image.compress(Bitmap.CompressFormat.PNG, 100, f);
                }
            }
            shadowOf(top()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked.getAbsoluteFile())));
            return;
        }
        if (Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(intent.getAction())) { // the phone's settings go over the app
            settings = request;
            // A plain paused and stopped state stands in for the real settings screen. The
            // notification switch itself is changed only by the notifications step, never from
            // this screen.
            stack.peek().pause().stop();
            return;
        }
        if (intent.getComponent() == null) {
            intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        }
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
        stack.push(controller);
        requests.put(controller.get(), request);
        if (starts == null) starts = shadowOf(controller.get());
        System.out.println("started " + c.getName());
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets the main looper and background threads run for the given seconds, as the phone would. */
    private void idle(double seconds) throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Time advances in 100 ms ticks, rounded up. For example, wait:0.25 runs ticks at t = 0,
        // 100 and 200, so 300 ms pass. Each tick sleeps 100 ms of real time and moves the looper's
        // clock by 100 ms.
        for (long t = 0; t < seconds * 1000; t += 100) {
            Thread.sleep(100);
            if (t % 1000 == 0) shadowOf(lm).simulateLocation(fix); // the device reports its place each second
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // Every new speech engine is told it initialised with SUCCESS on the next tick. A real
            // engine may take longer or fail.
            if (tts != null && tts != readyTts) { // the speech engine is ready
                readyTts = tts;
                shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while (starts != null && (next = starts.getNextStartedActivityForResult()) != null) started.add(next);
            Collections.reverse(started);
            for (ShadowActivity.IntentForResult s : started) start(s);
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) startService(service);
            for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
                ServiceController<? extends Service> running = it.next();
                // Only services that called stopSelf are torn down here. Their last foreground
                // notification id is then cancelled by hand.
                if (!shadowOf(running.get()).isStoppedBySelf()) continue;
                it.remove(); // a stopped service is destroyed and its foreground notification goes
                running.destroy();
                app.getSystemService(NotificationManager.class).cancel(shadowOf(running.get()).getLastForegroundNotificationId());
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                done.pause().stop().destroy();
                ShadowActivity.IntentForResult request = requests.remove(done.get());
                if (stack.isEmpty()) break;
                if (request.requestCode >= 0) {
                    shadowOf(top()).receiveResult(request.intent, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                }
                stack.peek().resume();
            }
        }
    }

    /** Runs a started service as the system does: created once, then a start command each time. */
    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> running = services.get(name);
        if (running == null) {
            running = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            services.put(name, running);
        }
        // The start id comes from one counter shared by all services, not one per service as on a
        // phone. The flags are always 0.
        running.withIntent(intent).startCommand(0, ++serviceStarts);
    }

    /** Places the widget whose provider's name ends with the size, as the home screen does. */
    private void place(String size) throws Exception {
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
            // Only the first receiver whose class name ends with the size is placed. The configure
            // activity runs to completion inside setup, so its result is read at once rather than
            // after the user acts.
            if (!r.activityInfo.name.endsWith(size)) continue;
            XmlResourceParser info = app.getResources().getXml(r.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
            while (info.next() != XmlPullParser.START_TAG) {
            }
            TypedArray a = app.getResources().obtainAttributes(info,
                    new int[]{android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.initialLayout, android.R.attr.configure});
            int id = shadowOf(AppWidgetManager.getInstance(app))
                    .createWidget(Class.forName(r.activityInfo.name).asSubclass(AppWidgetProvider.class), a.getResourceId(2, 0));
            int[] placed = {id, a.getDimensionPixelSize(0, 0), a.getDimensionPixelSize(1, 0)};
            String configure = a.getString(3);
            a.recycle();
            if (configure != null) { // the provider's configure activity sets the widget up; it is kept only on RESULT_OK
                Intent setUp = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, configure)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(configure).asSubclass(Activity.class), setUp).setup();
                int result = shadowOf(c.get()).getResultCode();
                c.pause().stop().destroy();
                if (result != Activity.RESULT_OK) return;
            }
            widgets.put(size, placed);
            return;
        }
        throw new IllegalArgumentException("no widget " + size);
    }

    /** A placed widget's view, hosted in a window of the home screen, as wide as it asks and as tall as it needs. */
    private View widget(int[] w) {
        View v = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(w[0]);
        if (v.getParent() == null) {
            FrameLayout host = new FrameLayout(app);
            host.addView(v);
            app.getSystemService(WindowManager.class).addView(host, new WindowManager.LayoutParams(w[1], ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0, PixelFormat.TRANSLUCENT));
        }
        v.measure(View.MeasureSpec.makeMeasureSpec(w[1], View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int height = Math.max(w[2], v.getMeasuredHeight());
        v.measure(View.MeasureSpec.makeMeasureSpec(w[1], View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w[1], height);
        return v;
    }

    /** The windows showing over the top activity: its dialog, then a popup window, laid out on the screen. */
    private List<View> overlays() {
        List<View> views = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) views.add(d.getWindow().getDecorView());
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            View v = p.getContentView().getRootView();
            DisplayMetrics screen = app.getResources().getDisplayMetrics();
            v.measure(spec(p.getWidth(), screen.widthPixels), spec(p.getHeight(), screen.heightPixels));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            views.add(v);
        }
        return views;
    }

    private static int spec(int size, int screen) {
        if (size >= 0) return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        return View.MeasureSpec.makeMeasureSpec(screen, size == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }

    /** Looks the view up by id name, then by text: in the windows over the screen, the screen, the widgets, the notifications. */
    private View find(String key) {
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        List<View> roots = overlays();
        Collections.reverse(roots);
        if (top() != null) roots.add(top().getWindow().getDecorView());
        for (int[] w : widgets.values()) roots.add(widget(w));
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) roots.add(shade(n));
        for (View root : roots) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v != null && v.getVisibility() == View.VISIBLE) return v;
        }
        for (View root : roots) {
            View v = byText(root, key);
            if (v != null) return v;
        }
        throw new IllegalStateException("no view " + key + " on " + top());
    }

    /** A posted notification's custom view as the notification shade shows it: a tap on it sends its content intent. */
    private View shade(Notification n) {
        FrameLayout row = new FrameLayout(app);
        // Only a notification's custom content view is drawn. A notification with only a title and
        // text gives an empty row. A tap sends the content intent but does not remove the
        // notification.
        if (n.contentView != null) row.addView(n.contentView.apply(app, row));
        row.measure(View.MeasureSpec.makeMeasureSpec(app.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        row.setOnClickListener(v -> {
            try {
                n.contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
        });
        return row;
    }

    private static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A finger's tap: the nearest clickable view takes it, or the list whose row it is. */
    private static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        // The tap is a direct performClick, not touch events at a position. Views that react only
        // to touches do not see it.
        v.performClick();
    }

    /** Drags a finger over the top activity from the first point to the second (dp), in ten moves. */
    private void swipe(String[] dp) throws Exception {
        float d = app.getResources().getDisplayMetrics().density;
        float x1 = Float.parseFloat(dp[0]) * d, y1 = Float.parseFloat(dp[1]) * d;
        float x2 = Float.parseFloat(dp[2]) * d, y2 = Float.parseFloat(dp[3]) * d;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            float f = Math.min(i, 10) / 10f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0);
            // The swipe goes only to the top activity's window, never to a dialog or popup over
            // it. It runs as 12 events: down, ten moves reaching the end point at the tenth, then
            // up at that point. Each event is 20 ms of looper time apart.
            top().dispatchTouchEvent(e);
            e.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private void save(String name) throws Exception {
        String base = String.format("%02d-%s", shot++, name);
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        View decor = top() == null || settings != null ? null : top().getWindow().getDecorView();
        int width = decor == null ? screen.widthPixels : Math.max(1, decor.getWidth());
        int height = decor == null ? screen.heightPixels : Math.max(1, decor.getHeight());
        List<View> placed = new ArrayList<>();
        int all = height;
        for (int[] w : widgets.values()) {
            placed.add(widget(w));
            all += placed.get(placed.size() - 1).getHeight() + 16;
        }
        Bitmap bmp = Bitmap.createBitmap(width, all, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.GRAY); // the home screen
        canvas.save();
        canvas.clipRect(0, 0, width, height);
        if (decor != null) {
            canvas.drawColor(Color.WHITE);
            uncache(decor);
            decor.draw(canvas);
        }
        List<View> over = settings != null ? new ArrayList<>() : overlays();
        // Instead of the real settings screen, the image shows only the intent's action and
        // whether notifications are enabled.
        if (settings != null) { // the settings screen: its name and the app's notification switch
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint();
            paint.setTextSize(28);
            canvas.drawText(settings.intent.getAction(), 24, 96, paint);
            canvas.drawText("notifications: " + (app.getSystemService(NotificationManager.class).areNotificationsEnabled() ? "on" : "off"), 24, 160, paint);
        }
        for (View window : over) {
            canvas.save();
            // Every overlay smaller than the screen, popups included, is dimmed with
            // half-transparent black and centred. On a phone, a popup keeps the position it was
            // shown at and dims only if its window asks to.
            if (window.getWidth() < width || window.getHeight() < height) canvas.drawColor(0x80000000);
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
        canvas.translate(0, height + 16);
        for (View w : placed) {
            w.draw(canvas);
            canvas.translate(0, w.getHeight() + 16);
        }
        try (FileOutputStream f = new FileOutputStream(new File(out, base + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        lastTexts = new File(out, base + ".txt");
        try (PrintWriter w = new PrintWriter(lastTexts, StandardCharsets.UTF_8.name())) {
            w.println("activity: " + (settings != null ? "settings " + settings.intent.getAction() : top() == null ? "-" : top().getClass().getName()));
            if (decor != null) texts(decor, w);
            for (View window : over) {
                w.println("dialog:");
                texts(window, w);
            }
            int k = 0;
            for (String size : widgets.keySet()) {
                w.println("widget " + size + ":");
                texts(placed.get(k++), w);
            }
            for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE), text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
                if (title == null && n.contentView != null) { // a custom view: its texts
                    List<String> lines = new ArrayList<>();
                    collect(shade(n), lines);
                    w.println("notification: " + String.join(" | ", lines));
                } else {
                    w.println("notification: " + title + " | " + text);
                }
            }
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (tts != null && shadowOf(tts).getLastSpokenText() != null) w.println("spoken: " + shadowOf(tts).getLastSpokenText());
            if (ShadowToast.getTextOfLatestToast() != null) w.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Drops the views' drawing caches, which the display's hardware frames leave stale, so the PNG shows the screen as it is. */
    private static void uncache(View v) {
        v.destroyDrawingCache();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) uncache(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void texts(View v, PrintWriter w) {
        List<String> lines = new ArrayList<>();
        collect(v, lines);
        for (String line : lines) w.println(line);
    }

    private static void collect(View v, List<String> lines) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) lines.add(((TextView) v).getText().toString());
        if (v instanceof WebView && ((View) v.getParent()).getGlobalVisibleRect(new Rect())) lines.add("web: " + ((WebView) v).getUrl());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), lines);
        }
    }
}
