// The example host: plays the Unity game and the phone for the plug-ins, under Robolectric.
// Run with: mvn -q -Pexample test -Dcalls=FILE (README, "The example host", gives the calls syntax).
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draderel.unityutilities.UnityPluginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a file of calls, one per line, against the plug-ins inside a Robolectric test. It creates
 * UnityPluginActivity, then for each line either calls a method or constructor by reflection or
 * plays a device event. It prints each call's result, each failure and every log line the plug-ins
 * wrote. Names bound by one line can be used as arguments on later lines.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Values bound by NAME = ... lines, plus "activity" for the game's activity. convert passes
     * them in place of literal words for reference-typed parameters.
     */
    private final Map<String, Object> vars = new HashMap<>();
    private ActivityController<UnityPluginActivity> controller;
    private UnityPluginActivity activity;
    /**
     * Whether the controller last left the activity resumed. destroy reads it so that it pauses
     * first only when needed.
     */
    private boolean resumed;
    /**
     * Index into ShadowLog's list of the next entry not yet printed. It only grows, so each log
     * line is printed at most once.
     */
    private int logsShown;

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        assertNotNull("-Dcalls=FILE names the calls file", calls);
        List<String> lines = Files.readAllLines(Paths.get(calls));

        // The device's part: a real device always has an Android ID.
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Fills in an ID only when none is set, so an ID set beforehand is kept; the value is
        // random on each run.
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                    Long.toHexString(new Random().nextLong()));
        }
        // setup() takes the activity through create, start and resume, so the plug-ins see the
        // start-up events before the first line runs.
        controller = Robolectric.buildActivity(UnityPluginActivity.class).setup();
        activity = controller.get();
        // The device's part: Robolectric tracks the focused view apart from the window.
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        resumed = true;
        vars.put("activity", activity);
        // Starts the log index past everything written during setup, so only output caused by the
        // calls file is printed.
        logsShown = ShadowLog.getLogs().size();
        print("host: UnityPluginActivity created, started, resumed");

        for (String line : lines) {
            String trimmed = line.trim();
            // Blank lines and lines starting with # are skipped without being echoed.
            if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                continue;
            }
            print("> " + trimmed);
            // A failing line is printed with !! and the run goes on with the next line. For a
            // reflected call, the plug-in's own exception is unwrapped from
            // InvocationTargetException.
            try {
                runLine(split(trimmed));
            } catch (InvocationTargetException e) {
                print("!! " + e.getCause());
            } catch (Throwable e) {
                print("!! " + e);
            }
            // After each line the main looper is drained and then run a second ahead. Tasks the
            // plug-ins posted, even with a short delay, therefore run and log before the next line
            // is echoed.
            idle();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            flushLogs();
        }
    }

    /**
     * Dispatches one split line by its shape. host COMMAND ARGS plays the device. NAME.FIELD =
     * VALUE sets a public field of a bound value. NAME = new CLASS ARGS binds an object made by a
     * constructor with that many parameters. NAME = TARGET.method ARGS binds a call's result. Any
     * other line is a call whose result is only printed.
     */
    private void runLine(List<String> t) throws Exception {
        if (t.get(0).equals("host")) {
            host(t.get(1), t.subList(2, t.size()));
        } else if (t.size() > 1 && t.get(1).equals("=")) {
            String left = t.get(0);
            int dot = left.indexOf('.');
            if (dot > 0) {
                Object target = vars.get(left.substring(0, dot));
                // getField finds only public fields, declared or inherited, and the word is
                // converted to the field's declared type.
                Field field = target.getClass().getField(left.substring(dot + 1));
                field.set(target, convert(t.get(2), field.getType()));
            } else if (t.get(2).equals("new")) {
                Class<?> type = Class.forName(t.get(3));
                // Constructors are chosen by parameter count alone, so with several of the same
                // count the first one reflection returns is used.
                Constructor<?> constructor = (Constructor<?>) find(type.getDeclaredConstructors(), null, t.size() - 4);
                vars.put(left, constructor.newInstance(args(constructor, t.subList(4, t.size()))));
            } else {
                vars.put(left, call(t.get(2), t.subList(3, t.size())));
            }
        } else {
            call(t.get(0), t.subList(1, t.size()));
        }
    }

    // TARGET.method ARGS, where TARGET is a name given earlier or a class's full name.
    private Object call(String target, List<String> words) throws Exception {
        // Splits at the last dot, so in com.x.Foo.bar the owner is com.x.Foo and the method is
        // bar. A bound name takes precedence over a class of the same name.
        int dot = target.lastIndexOf('.');
        String owner = target.substring(0, dot);
        Object object = vars.get(owner);
        // With no bound value, the method is looked up on the named class and invoked with a null
        // receiver, so only static methods can be called that way.
        Class<?> type = object != null ? object.getClass() : Class.forName(owner);
        Method method = null;
        // Walks up from the runtime class through its superclasses and takes the first declared
        // method with that name and argument count. Private and inherited methods are reachable
        // this way, but overloads that differ only in parameter types can't be told apart.
        for (Class<?> c = type; c != null && method == null; c = c.getSuperclass()) {
            method = (Method) find(c.getDeclaredMethods(), target.substring(dot + 1), words.size());
        }
        if (method == null) {
            throw new NoSuchMethodException(target + " with " + words.size() + " args");
        }
        Object result = method.invoke(object, args(method, words));
        // Drains the main looper before printing the result, so log lines from work the call
        // posted appear ahead of the -> line.
        idle();
        // Void methods print nothing; a null result from a non-void method prints -> null.
        if (method.getReturnType() != void.class) {
            print("-> " + show(result));
        }
        return result;
    }

    /**
     * Returns the first candidate with the name (any name when null, as for constructors) and the
     * parameter count. It is made accessible so private members can be invoked. Returns null when
     * none match.
     */
    private static Executable find(Executable[] candidates, String name, int count) {
        for (Executable e : candidates) {
            if ((name == null || e.getName().equals(name)) && e.getParameterCount() == count) {
                e.setAccessible(true);
                return e;
            }
        }
        return null;
    }

    /**
     * Converts each word against the parameter at the same position. Callers pick the executable
     * by word count, so the two lengths agree.
     */
    private Object[] args(Executable e, List<String> words) throws Exception {
        Object[] values = new Object[words.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = convert(words.get(i), e.getParameterTypes()[i]);
        }
        return values;
    }

    /**
     * A bound name wins for any reference type except String, so a String parameter always gets
     * the word itself and primitives are always parsed. Some examples: for a Date, +60 gives the
     * current time plus 60 seconds. For String[], a,b gives two items and the empty word gives
     * none. For a View, 320x50 gives a frame at least 320 by 50 pixels.
     */
    private Object convert(String word, Class<?> type) throws Exception {
        if (vars.containsKey(word) && !type.isPrimitive() && type != String.class) {
            return vars.get(word);
        }
        if (word.equals("null") && !type.isPrimitive()) return null;
        if (type == String.class) return word;
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(word);
        if (type == int.class || type == Integer.class) return Integer.parseInt(word);
        if (type == long.class || type == Long.class) return Long.parseLong(word);
        if (type == float.class || type == Float.class) return Float.parseFloat(word);
        if (type == double.class || type == Double.class) return Double.parseDouble(word);
        if (type == String[].class) return word.isEmpty() ? new String[0] : word.split(",");
        // A byte[] argument is the content of the file at that path.
        if (type == byte[].class) return Files.readAllBytes(Paths.get(word));
        if (type == Date.class) return new Date(System.currentTimeMillis() + 1000L * Long.parseLong(word.replace("+", "")));
        if (type == View.class) {
            String[] size = word.split("x");
            View view = new FrameLayout(activity);
            // The background makes the view visible on screen; its size comes only from the
            // minimum width and height.
            view.setBackgroundColor(Color.rgb(0x43, 0xA0, 0x47));
            view.setMinimumWidth(Integer.parseInt(size[0]));
            view.setMinimumHeight(Integer.parseInt(size[1]));
            return view;
        }
        // A proxy for an interface prints every call with its arguments and returns defaults:
        // false for boolean results, the Integer 0 for other primitive results, and null
        // otherwise. equals compares identity, hashCode is the identity hash, and other Object
        // methods return the word proxy.
        if (type.isInterface() && word.equals("proxy")) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, a) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == a[0]
                            : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "proxy";
                }
                // show prints the argument array as [x, y]; the pattern strips the outer brackets
                // so the line reads as a call.
                print("proxy: " + method.getName() + "(" + (a == null ? "" : show(a).replaceAll("^\\[|\\]$", "")) + ")");
                Class<?> r = method.getReturnType();
                return r == boolean.class ? (Object) false : r.isPrimitive() && r != void.class ? 0 : null;
            });
        }
        throw new IllegalArgumentException("can't make a " + type.getName() + " from " + word);
    }

    /**
     * A dialog counts only while it is showing, so a dismissed one doesn't take keys or taps away
     * from the activity.
     */
    private void host(String command, List<String> words) throws Exception {
        ShadowActivity shadowActivity = shadowOf(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }
        switch (command) {
            case "pause":
                controller.pause();
                resumed = false;
                break;
            case "resume":
                controller.resume();
                resumed = true;
                break;
            case "destroy":
                // The activity is paused first only when it is resumed, so it always goes through
                // onPause before onStop.
                if (resumed) controller.pause();
                resumed = false;
                controller.stop().destroy();
                break;
            case "back": {
                // Sends a down then an up event to the showing dialog, else to the focused view,
                // else to the activity.
                for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    if (dialog != null) {
                        dialog.dispatchKeyEvent(key);
                    } else if (activity.getCurrentFocus() != null) {
                        activity.getCurrentFocus().dispatchKeyEvent(key);
                    } else {
                        activity.dispatchKeyEvent(key);
                    }
                }
                break;
            }
            case "tap": {
                String name = words.get(0);
                // The word is tried first as an id resource name (getIdentifier gives 0 when there
                // is none), then as the exact text of a TextView, buttons included. The showing
                // dialog is searched before the activity's window.
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                View view = null;
                for (View root : new View[] {dialog == null ? null : dialog.getWindow().getDecorView(),
                        activity.getWindow().getDecorView()}) {
                    if (root != null && view == null) {
                        view = id != 0 ? root.findViewById(id) : null;
                        if (view == null) view = withText(root, name);
                    }
                }
                if (view == null) {
                    print("!! no view " + name);
                } else {
                    view.performClick();
                }
                break;
            }
            case "result": {
                ShadowActivity.IntentForResult last = null;
                // Drains every queued start-for-result and answers only the last one; earlier ones
                // are discarded.
                for (ShadowActivity.IntentForResult next; (next = shadowActivity.getNextStartedActivityForResult()) != null; ) {
                    last = next;
                }
                if (last == null) {
                    print("!! no activity was started for result");
                    break;
                }
                // ok answers RESULT_OK with an Intent. Any other word answers RESULT_CANCELED,
                // with an Intent only when KEY=VALUE extras follow. Each pair splits at the first
                // =, so a=b=c sets a to b=c.
                boolean ok = words.get(0).equals("ok");
                Intent data = ok || words.size() > 1 ? new Intent() : null;
                for (String pair : words.subList(1, words.size())) {
                    String[] kv = pair.split("=", 2);
                    data.putExtra(kv[0], kv[1]);
                }
                shadowActivity.receiveResult(last.intent, ok ? android.app.Activity.RESULT_OK
                        : android.app.Activity.RESULT_CANCELED, data);
                break;
            }
            case "push": {
                Bundle data = new Bundle();
                for (String pair : words) {
                    String[] kv = pair.split("=", 2);
                    data.putString(kv[0], kv[1]);
                }
                // Delivers the message to every service in this package that declares the push
                // receive action. Each service is built fresh through Robolectric and called with
                // sender host and the Bundle of string extras. The service class must have a
                // public onMessageReceived(String, Bundle).
                Intent receive = new Intent("com.google.android.gms.gcm.RECEIVE").setPackage(activity.getPackageName());
                for (ResolveInfo info : activity.getPackageManager().queryIntentServices(receive, 0)) {
                    Class<?> type = Class.forName(info.serviceInfo.name);
                    Object service = Robolectric.buildService(type.asSubclass(android.app.Service.class)).create().get();
                    Method received = type.getMethod("onMessageReceived", String.class, Bundle.class);
                    received.invoke(service, "host", data);
                }
                break;
            }
            case "alarms": {
                ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
                // Fires only the alarm the shadow reports next, after moving the clock to its
                // trigger time. That time is measured against wall time for RTC types and against
                // elapsedRealtime otherwise. For example, an elapsed alarm at 65000 ms with the
                // clock at 5000 ms moves the clock 60000 ms ahead. An alarm already due fires
                // without moving the clock.
                ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
                if (next == null) {
                    print("host: no alarm is set");
                    break;
                }
                boolean wall = next.type == AlarmManager.RTC || next.type == AlarmManager.RTC_WAKEUP;
                long wait = next.triggerAtTime - (wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime());
                if (wait > 0) {
                    ShadowSystemClock.advanceBy(Duration.ofMillis(wait));
                }
                alarms.fireAlarm(next);
                break;
            }
            case "notifications": {
                NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                List<Notification> posted = shadowOf(manager).getAllNotifications();
                // Prints each posted notification's title, text, small-icon resource entry name,
                // sound and channel.
                print("host: " + posted.size() + " notification(s)");
                for (Notification n : posted) {
                    print("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                            + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " | icon "
                            + activity.getResources().getResourceEntryName(n.getSmallIcon().getResId())
                            + " | sound " + n.sound + " | channel " + n.getChannelId());
                }
                break;
            }
            case "wait": {
                // Queues a no-op on AsyncTask's serial executor and waits for it. The executor
                // runs tasks one at a time in order, so tasks queued before it have finished.
                // After 10 seconds the wait gives up and the run goes on.
                CountDownLatch done = new CountDownLatch(1);
                AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
                done.await(10, TimeUnit.SECONDS);
                break;
            }
            case "install": {
                // Registers a minimal package under the given name, so package-manager lookups for
                // it succeed.
                PackageInfo info = new PackageInfo();
                info.packageName = words.get(0);
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = words.get(0);
                shadowOf(activity.getPackageManager()).installPackage(info);
                break;
            }
            case "sign":
                // Replaces this app's signatures with one made from the word's UTF-8 bytes, so
                // code that reads the signature sees that value.
                shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                        .signatures = new Signature[] {new Signature(words.get(0).getBytes("UTF-8"))};
                break;
            default:
                print("!! unknown host command " + command);
        }
    }

    /**
     * Depth-first search for the first TextView, buttons included, whose text equals the word
     * exactly; null when none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs every task ready on the main looper, then prints the log lines they wrote.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        flushLogs();
    }

    // Each log line that the plug-ins wrote since the last call; Unity's messages as Unity sees them.
    private void flushLogs() {
        // Entries tagged LifecycleMonitor are skipped, but the counter still advances past every
        // entry, printed or not.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (item.tag.equals("LifecycleMonitor")) {
                continue;
            } else if (item.tag.equals("Unity")) {
                System.out.println("Unity: " + item.msg);
            } else {
                // The priority letter is picked by the priority's offset from Log.VERBOSE, and
                // lower priorities clamp to the first letter. For example, Log.WARN, three above
                // VERBOSE, picks W.
                System.out.println("  log " + "VDIWEA".charAt(Math.max(0, item.type - Log.VERBOSE)) + "/" + item.tag + ": "
                        + item.msg + (item.throwable == null ? "" : " (" + item.throwable + ")"));
            }
        }
    }

    /**
     * Flushes pending log lines first, so the output keeps the order in which things happened.
     */
    private void print(String text) {
        flushLogs();
        System.out.println(text);
    }

    /**
     * Arrays, nested ones too, print as [a, b], so an int[] of 1 and 2 prints [1, 2]. Any other
     * value, null included, prints as String.valueOf gives it.
     */
    private static String show(Object value) {
        if (value == null || !value.getClass().isArray()) {
            return String.valueOf(value);
        }
        List<String> items = new ArrayList<>();
        for (int i = 0; i < Array.getLength(value); i++) {
            items.add(show(Array.get(value, i)));
        }
        return items.toString();
    }

    // Words split on spaces; '...' or "..." quote one word, and "" is an empty one.
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        char quote = 0;
        // A quote can start mid-word and join it, so a='b c' is the one word a=b c. The other
        // quote character is kept inside quotes, runs of spaces give no empty words, and an
        // unclosed quote runs to the end of the line.
        for (char c : line.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0;
                else word.append(c);
            } else if (c == '\'' || c == '"') {
                quote = c;
                if (word == null) word = new StringBuilder();
            } else if (c == ' ') {
                if (word != null) words.add(word.toString());
                word = null;
            } else {
                if (word == null) word = new StringBuilder();
                word.append(c);
            }
        }
        if (word != null) words.add(word.toString());
        return words;
    }
}
