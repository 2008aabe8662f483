// Stand-in for the phone: starts the app's API server (stubs/main/localserver) in-process and points
// the APIs at it, starts the app under Robolectric as a user's tap on its icon does, follows
// the activities it starts, runs the steps given in -Dsteps and saves after each step a PNG of the
// screen and the visible texts into -Dout (README "Start the app").
// Steps, separated by ';': tap:ID_NAME_OR_TEXT  type:ID_NAME=TEXT  back  wait:SECONDS  intent:ACTION[ URI]
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import com.elvedex.rpc.RPCApiFactory;
import localserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;
    private Location fix;
    private File out;
    private int shot;

    @Test
    public void run() throws Exception {
        System.setProperty(RPCApiFactory.API_BASE_PROPERTY, ApiServer.start(0));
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

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (System.getProperty("activity") != null) launch.setClassName(app, System.getProperty("activity"));
        start(launch);
        idle(2);
        save("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.substring(verb.length()).replaceFirst("^:", "");
            switch (verb) {
                case "tap": click(find(arg)); break;
                case "type": {
                    String[] kv = arg.split("=", 2);
                    ((EditText) find(kv[0])).setText(kv[1]);
                    break;
                }
                case "back": {
                    Dialog d = ShadowDialog.getLatestDialog();
                    if (d != null && d.isShowing()) d.onBackPressed(); else top().onBackPressed();
                    break;
                }
                case "wait": idle(Double.parseDouble(arg)); break;
                case "intent": {
                    String[] p = arg.split(" ", 2);
                    Intent i = new Intent(p[0]).setPackage(app.getPackageName());
                    if (p.length > 1) i.setData(Uri.parse(p[1]));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(i);
                    break;
                }
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            idle(1);
            save(step.replaceAll("[^A-Za-z0-9_.=-]", "_"));
        }
    }

    private void start(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        }
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(c, intent).setup());
        System.out.println("started " + c.getName());
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** Lets the main looper and background threads run for the given seconds, following activities. */
    private void idle(double seconds) throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        for (long t = 0; t < seconds * 1000; t += 100) {
            Thread.sleep(100);
            if (t % 1000 == 0) shadowOf(lm).simulateLocation(fix); // the device reports its place each second
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) start(next);
            while (stack.size() > 1 && top().isFinishing()) {
                stack.pop().pause().stop().destroy();
                stack.peek().resume();
            }
        }
    }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private View find(String key) {
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        View v = id != 0 ? root().findViewById(id) : null;
        if (v == null && id != 0) v = top().findViewById(id);
        if (v == null) v = byText(root(), key);
        if (v == null) v = byText(top().getWindow().getDecorView(), key);
        if (v == null) throw new IllegalStateException("no view " + key + " on " + top());
        return v;
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private void save(String name) throws Exception {
        String base = String.format("%02d-%s", shot++, name);
        View decor = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        View dialog = root();
        if (dialog != decor) {
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((bmp.getWidth() - dialog.getWidth()) / 2f, (bmp.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream f = new FileOutputStream(new File(out, base + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        try (PrintWriter w = new PrintWriter(new File(out, base + ".txt"), StandardCharsets.UTF_8.name())) {
            w.println("activity: " + top().getClass().getName());
            texts(decor, w);
            if (dialog != decor) {
                w.println("dialog:");
                texts(dialog, w);
            }
        }
    }

    private static void texts(View v, PrintWriter w) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            w.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), w);
        }
    }
}
