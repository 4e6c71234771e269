// Device stand-in: runs the app under Robolectric as a user does, one command a line from stdin, printing the screen.
//
// Started by ./run (which also serves stubs/server and passes its address as -Dapi.base.url). It is a JUnit test
// class with one test, session(), named so that `mvn test` does not pick it up; main() runs it with JUnitCore.
//
// The device: a 360x640 dp phone drawn by Robolectric's native graphics (real pixels for `shot`). The launcher
// activity read from the PackageManager (MAIN/LAUNCHER) starts as a tap on the icon would; every permission the
// manifest asks for is granted; intents must resolve (checkActivities), and besides the app only a browser
// (http/https), a store (market:), mail (mailto:), share targets (SEND) and the system chooser are "installed".
// Activities the app starts run on a stack of ActivityControllers (results go back to the caller); intents for
// other apps are printed as "outside:" and, when started for a result, answered with RESULT_CANCELED.
//
// Commands: tap ID | press ID | release ID | drag ID DX DY | type ID TEXT | item ID N | back | open URI | start |
// push TEXT | wait MS | shot FILE | show. IDs are resource entry names (the app's, else android's, e.g. button1);
// only visible views are touched; while a popup menu shows, `tap` takes its items by their menu ids. After each
// command the app settles (main looper idle, background work given real time), then the screen is printed:
// "== <activity>[ + dialog][ + menu]", "texts: ...", and what happened since the last screen: "toast:",
// "outside:", "sounds:".
package com.syvevia.kondzilla.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.Runner;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Device {

    /** Runs the session and prints only what failed. */
    public static void main(String[] args) {
        Runner[] runner = new Runner[1];
        quietly(() -> runner[0] = Request.aClass(Device.class).getRunner()); // Robolectric's notes on SDKs it skips
        Result result = new JUnitCore().run(runner[0]);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs something without Robolectric's own notes on standard error. */
    private static void quietly(Runnable noisy) {
        PrintStream err = System.err;
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        try {
            noisy.run();
        } finally {
            System.setErr(err);
        }
    }

    /** An activity on the stack, with the intent that started it and who asked for its result. */
    private record Entry(ActivityController<? extends Activity> controller, Intent startIntent, int requestCode,
                         Entry caller) {
        Activity activity() {
            return controller.get();
        }
    }

    private final List<Entry> stack = new ArrayList<>(); // the last one is in front
    private final List<String> outside = new ArrayList<>();
    private Application app;
    private PackageManager pm;
    private String pkg;
    private String launcher;
    private ShadowLooper looper;
    private Activity lastActivity; // the last one started
    private int toastsSeen;
    private int soundsSeen;

    @Test
    public void session() throws Exception {
        setUpDevice();
        launch(launchIntent(), launcher, -1);
        settle();
        printScreen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Throwable t) {
                System.out.println("error: " + (t instanceof Refused || t instanceof NumberFormatException
                        ? t.getMessage() : trace(t)));
            }
            try {
                settle();
            } catch (Throwable t) {
                System.out.println("app error: " + trace(t));
            }
            try {
                printScreen();
            } catch (Throwable t) {
                System.out.println("error: cannot read the screen: " + trace(t));
            }
        }
        while (!stack.isEmpty()) { // end of input: the device is switched off
            finish(stack.get(stack.size() - 1), false);
        }
        System.out.flush();
    }

    // ---------------------------------------------------------------- the device

    private void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pm = app.getPackageManager();
        pkg = app.getPackageName();
        looper = shadowOf(Looper.getMainLooper());
        String[] permissions = pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) {
            shadowOf(app).grantPermissions(permissions);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> launchers = pm.queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("the manifest declares no MAIN/LAUNCHER activity");
        }
        launcher = launchers.get(0).activityInfo.name;

        // Intents must resolve as on a phone; these are the other apps "installed" on it.
        shadowOf(app).checkActivities(true);
        install("com.android.browser", Intent.ACTION_VIEW, null, "http", "https");
        install("com.android.vending", Intent.ACTION_VIEW, null, "market");
        install("com.android.email", Intent.ACTION_SENDTO, null, "mailto");
        install("com.android.share", Intent.ACTION_SEND, "*/*");
        install("android.chooser", Intent.ACTION_CHOOSER, null);
        toastsSeen = shadowOf(app).getShownToasts().size();
    }

    private void install(String appPackage, String action, String type, String... schemes) throws Exception {
        ComponentName component = new ComponentName(appPackage, appPackage + ".Main");
        ShadowPackageManager shadowPm = shadowOf(pm);
        shadowPm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        if (type != null) {
            filter.addDataType(type);
        }
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        shadowPm.addIntentFilterForActivity(component, filter);
    }

    private Intent launchIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(pkg, launcher)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    // ---------------------------------------------------------------- commands

    private void command(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        String name = words[0];
        String arg = words.length > 1 ? line.substring(name.length()).strip() : null;
        if (!COMMANDS.contains(name)) {
            throw new Refused("unknown command: " + name + " (" + String.join(", ", COMMANDS) + ")");
        }
        if (!List.of("back", "start", "show").contains(name) && arg == null) {
            throw new Refused(name + " needs an argument");
        }
        if (stack.isEmpty() && !List.of("start", "wait", "push", "open", "show").contains(name)) {
            throw new Refused("the app is closed (`start` launches it)");
        }
        switch (name) {
            case "tap" -> {
                PopupMenu menu = menu();
                if (menu == null) {
                    click(find(arg));
                    break;
                }
                MenuItem item = menu.getMenu().findItem(idOf(arg));
                menu.dismiss(); // an item is chosen, or a tap outside the menu just closes it
                if (item != null) {
                    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                }
            }
            case "press" -> touch(find(arg), MotionEvent.ACTION_DOWN);
            case "release" -> touch(find(arg), MotionEvent.ACTION_UP);
            case "drag" -> {
                String[] parts = arg.split("\\s+");
                if (parts.length != 3) {
                    throw new Refused("drag ID DX DY (dp)");
                }
                drag(find(parts[0]), Float.parseFloat(parts[1]), Float.parseFloat(parts[2]));
            }
            case "type" -> {
                if (words.length < 3) {
                    throw new Refused("type ID TEXT");
                }
                View view = find(words[1]);
                if (!(view instanceof EditText edit)) {
                    throw new Refused(words[1] + " is not an EditText");
                }
                edit.requestFocus();
                for (int i = 0; i < words[2].length(); i++) { // one keystroke at a time
                    edit.append(words[2].substring(i, i + 1));
                    looper.idle();
                }
            }
            case "item" -> {
                String[] parts = arg.split("\\s+");
                if (parts.length != 2 || !(find(parts[0]) instanceof ViewGroup list)) {
                    throw new Refused("item ID N, with ID a list (ViewGroup)");
                }
                int n = Integer.parseInt(parts[1]);
                if (n < 0 || n >= list.getChildCount()) {
                    throw new Refused(parts[0] + " has " + list.getChildCount() + " items (0-based)");
                }
                View item = list.getChildAt(n);
                View target = item.hasOnClickListeners() ? item : firstClickable(item);
                if (target == null) {
                    throw new Refused("item " + n + " of " + parts[0] + " has nothing to click");
                }
                target.performClick();
            }
            case "back" -> {
                Dialog dialog = dialog();
                if (menu() != null) {
                    menu().dismiss();
                } else if (dialog != null) {
                    dialog.cancel();
                } else {
                    front().onBackPressed();
                }
            }
            case "open" -> startInApp(launcher, new Intent(Intent.ACTION_VIEW, Uri.parse(arg))
                    .setClassName(pkg, launcher).addCategory(Intent.CATEGORY_BROWSABLE), -1);
            case "start" -> {
                if (stack.isEmpty()) {
                    launch(launchIntent(), launcher, -1);
                } else {
                    System.out.println("(the app is already running)");
                }
            }
            case "push" -> push(arg);
            case "wait" -> {
                long left = Long.parseLong(arg);
                while (left > 0) { // the app's clock moves in small steps; background threads get real time
                    long step = Math.min(50, left);
                    looper.idleFor(Duration.ofMillis(step));
                    left -= step;
                    Thread.sleep(5);
                    processStack();
                }
            }
            case "shot" -> shot(arg);
            case "show" -> { }
            default -> throw new IllegalStateException(name);
        }
    }

    private static final List<String> COMMANDS =
            List.of("tap", "press", "release", "drag", "type", "item", "back", "open", "start", "push", "wait", "shot",
                    "show");

    /** A command the device cannot carry out (printed without a stack trace). */
    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private int idOf(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", pkg);
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        if (id == 0) {
            throw new Refused("no id named " + idName);
        }
        return id;
    }

    /** The visible view with that id name (the topmost): in a showing dialog first, then in the front activity. */
    private View find(String idName) {
        int id = idOf(idName);
        boolean hidden = false;
        for (View root : windows()) {
            List<View> found = new ArrayList<>();
            collect(root, id, found);
            for (int i = found.size() - 1; i >= 0; i--) { // the last drawn is on top
                if (visible(found.get(i))) {
                    return found.get(i);
                }
            }
            hidden |= !found.isEmpty();
        }
        throw new Refused(idName + (hidden ? " is not visible on this screen" : " is not on this screen"));
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    private static View firstClickable(View view) {
        if (view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstClickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View parent) {
            target = parent;
        }
        (target.isClickable() ? target : view).performClick();
    }

    /** A finger down or up at the centre of the view's visible part, dispatched through its window as a screen does. */
    private void touch(View view, int action) {
        float[] at = centre(view);
        dispatch(view.getRootView(), SystemClock.uptimeMillis(), action, at[0], at[1]);
    }

    /** A finger down at the centre of the view's visible part, moved by dx, dy dp in ten 16 ms steps, then up. */
    private void drag(View view, float dx, float dy) {
        float density = view.getResources().getDisplayMetrics().density;
        float[] at = centre(view);
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        dispatch(root, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        for (int step = 1; step <= 10; step++) {
            looper.idleFor(Duration.ofMillis(16));
            float done = density * step / 10;
            dispatch(root, down, MotionEvent.ACTION_MOVE, at[0] + dx * done, at[1] + dy * done);
        }
        dispatch(root, down, MotionEvent.ACTION_UP, at[0] + dx * density, at[1] + dy * density);
    }

    /** The centre of the view's visible part in its window, where a finger lands (a marker may stick out). */
    private static float[] centre(View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        return new float[] {shown.exactCenterX(), shown.exactCenterY()};
    }

    private static void dispatch(View root, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    private void push(String payload) throws Exception {
        ActivityInfo[] receivers = pm.getPackageInfo(pkg, PackageManager.GET_RECEIVERS).receivers;
        if (receivers == null) {
            throw new Refused("the manifest declares no receiver");
        }
        for (ActivityInfo receiver : receivers) {
            String tag = receiver.name.substring(receiver.name.lastIndexOf('.') + 1);
            int seen = ShadowLog.getLogsForTag(tag).size();
            Intent push = new Intent().setClassName(pkg, receiver.name).putExtra(".extra.payload", payload);
            quietly(() -> app.sendBroadcast(push)); // Robolectric prints the receivers it matched
            settle();
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
            for (ShadowLog.LogItem log : logs.subList(Math.min(seen, logs.size()), logs.size())) {
                System.out.println("log " + tag + ": " + log.msg);
            }
        }
    }

    private void shot(String file) throws Exception {
        View root = windows().get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(wrote " + file + ", " + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    // ---------------------------------------------------------------- time and the activity stack

    /** Lets the app run until it is quiet: main looper idle and no new work for 150 ms of real time (3 s at most). */
    private void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        long quietSince = System.currentTimeMillis();
        looper.idle();
        while (System.currentTimeMillis() < end) {
            if (!looper.isIdle()) {
                looper.idle();
                quietSince = System.currentTimeMillis();
            } else if (processStack()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= 150) {
                break;
            }
            Thread.sleep(5);
        }
        processStack();
    }

    /** Handles activity starts and finishes until there are none left; true when there were any. */
    private boolean processStack() {
        boolean any = false;
        boolean changed = true;
        for (int round = 0; changed && round < 20; round++) {
            changed = false;
            for (IntentForResult started; (started = nextStarted()) != null; ) {
                started(started.intent, started.requestCode);
                changed = true;
            }
            for (Entry entry : new ArrayList<>(stack)) {
                if (stack.contains(entry) && entry.activity().isFinishing()) {
                    finish(entry, true);
                    changed = true;
                }
            }
            if (changed) {
                looper.idle();
                any = true;
            }
        }
        return any;
    }

    private IntentForResult nextStarted() {
        // The front activity's shadow; the list is the process's, so after the app closed the last one's reads it.
        Activity activity = front() != null ? front() : lastActivity;
        return activity == null ? null : shadowOf(activity).getNextStartedActivityForResult();
    }

    /** An intent the app started: one of the app's activities, or another app. */
    private void started(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        String className = null;
        if (component != null && component.getPackageName().equals(pkg)) {
            className = component.getClassName();
        } else if (component == null) {
            ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null && info.activityInfo.packageName.equals(pkg)) {
                className = info.activityInfo.name;
            }
        }
        if (className != null) {
            startInApp(className, intent, requestCode);
            return;
        }
        outside.add(describe(intent) + (requestCode >= 0 ? " (for result " + requestCode + ")" : ""));
        if (requestCode >= 0 && front() != null) {
            shadowOf(front()).receiveResult(intent, Activity.RESULT_CANCELED, null); // nothing outside answers
        }
    }

    /** Starts one of the app's activities; a singleTask one already on the stack gets the intent instead. */
    private void startInApp(String className, Intent intent, int requestCode) {
        Entry existing = null;
        for (Entry entry : stack) {
            if (entry.activity().getClass().getName().equals(className)) {
                existing = entry;
            }
        }
        ActivityInfo info;
        try {
            info = pm.getActivityInfo(new ComponentName(pkg, className), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("not in the manifest: " + className, e);
        }
        if (existing != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            boolean inFront = existing.activity() == front();
            while (stack.get(stack.size() - 1) != existing) { // singleTask: what is above it goes
                finish(stack.get(stack.size() - 1), false);
            }
            if (inFront) { // resumed: paused while the intent arrives, as on a device
                existing.controller().pause().newIntent(intent).resume();
            } else {
                existing.controller().newIntent(intent).restart().resume().visible();
            }
            return;
        }
        launch(intent, className, requestCode);
    }

    private void launch(Intent intent, String className, int requestCode) {
        Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (caller != null) {
            caller.controller().pause().stop();
        }
        Intent own = new Intent(intent).setComponent(new ComponentName(pkg, className));
        try {
            Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, own);
            Entry entry = new Entry(controller, intent, requestCode, caller);
            stack.add(entry);
            lastActivity = controller.get();
            try {
                controller.setup();
            } catch (RuntimeException e) { // it crashed on its way up: the caller comes back
                stack.remove(entry);
                if (caller != null) {
                    caller.controller().restart().resume().visible();
                }
                throw e;
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes an activity off the stack: paused, stopped, destroyed; its result goes to the activity that started
     * it for one, and with bringBack the activity below comes back to the front.
     */
    private void finish(Entry entry, boolean bringBack) {
        boolean wasFront = stack.get(stack.size() - 1) == entry;
        stack.remove(entry);
        if (wasFront) {
            entry.controller().pause().stop();
        }
        entry.controller().destroy();
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        boolean back = wasFront && bringBack && below != null;
        if (back) {
            below.controller().restart(); // onRestart and onStart
        }
        if (entry.requestCode() >= 0 && stack.contains(entry.caller())) { // as on a device: after onStart
            shadowOf(entry.caller().activity()).receiveResult(entry.startIntent(),
                    shadowOf(entry.activity()).getResultCode(), shadowOf(entry.activity()).getResultIntent());
        }
        if (back) {
            below.controller().resume().visible();
        }
    }

    // ---------------------------------------------------------------- the screen

    /** The showing dialog of the front activity, or null. */
    private Dialog dialog() {
        Activity front = front();
        Dialog showing = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Activity owner = activityOf(dialog.getContext());
            if (dialog.isShowing() && (owner == null || owner == front)) {
                showing = dialog;
            }
        }
        if (showing == null && front != null) {
            for (android.app.Fragment fragment : front.getFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment dialogFragment && dialogFragment.getDialog() != null
                        && dialogFragment.getDialog().isShowing()) {
                    showing = dialogFragment.getDialog();
                }
            }
        }
        return showing;
    }

    /** The showing popup menu, or null. */
    private static PopupMenu menu() {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        return menu != null && shadowOf(menu).isShowing() ? menu : null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper wrapper && !(context instanceof Activity)) {
            context = wrapper.getBaseContext();
        }
        return context instanceof Activity activity ? activity : null;
    }

    /** The front window first (a showing dialog's), then the front activity's. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (front() != null) {
            roots.add(front().getWindow().getDecorView());
        }
        return roots;
    }

    private static boolean visible(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView text && visible(view)) {
            CharSequence raw = text.getText(); // as drawn: all caps, password dots
            String shown = (text.getTransformationMethod() == null ? raw
                    : text.getTransformationMethod().getTransformation(raw, text)).toString();
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            shown = shown.replaceAll("\\s+", " ").strip();
            if (!shown.isEmpty()) {
                out.add(shown);
            }
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private void printScreen() {
        StringBuilder screen = new StringBuilder();
        if (stack.isEmpty()) {
            screen.append("== (the app was closed; `start` launches it)\n");
        } else {
            Dialog dialog = dialog();
            PopupMenu menu = menu();
            screen.append("== ").append(front().getClass().getSimpleName()).append(dialog != null ? " + dialog" : "")
                    .append(menu != null ? " + menu" : "").append('\n');
            List<String> texts = new ArrayList<>();
            for (int i = 0; menu != null && i < menu.getMenu().size(); i++) { // a menu's items are on top
                if (menu.getMenu().getItem(i).isVisible()) {
                    texts.add(String.valueOf(menu.getMenu().getItem(i).getTitle()));
                }
            }
            for (View root : windows()) {
                texts(root, texts);
            }
            screen.append("texts: ").append(String.join(" | ", texts)).append('\n');
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (Toast toast : toasts.subList(Math.min(toastsSeen, toasts.size()), toasts.size())) {
            Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            screen.append("toast: ").append(text).append('\n');
        }
        toastsSeen = toasts.size();
        for (String intent : outside) {
            screen.append("outside: ").append(intent).append('\n');
        }
        outside.clear();
        List<String> sounds = new ArrayList<>();
        synchronized (ShadowOpenSLSoundPool.class) {
            List<String> played = ShadowOpenSLSoundPool.played;
            for (String path : played.subList(Math.min(soundsSeen, played.size()), played.size())) {
                sounds.add(path.substring(path.lastIndexOf('/') + 1));
            }
            soundsSeen = played.size();
        }
        if (!sounds.isEmpty()) {
            screen.append("sounds: ").append(String.join(", ", sounds)).append('\n');
        }
        System.out.print(screen);
        System.out.flush();
    }

    /** An intent in a line: action, data, type, and its extras (a chooser's intent inside brackets). */
    private static String describe(Intent intent) {
        StringBuilder line = new StringBuilder(String.valueOf(intent.getAction())
                .replace("android.intent.action.", ""));
        if (intent.getData() != null) {
            line.append(' ').append(intent.getData());
        }
        if (intent.getType() != null) {
            line.append(" type=").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                line.append(' ').append(key.replace("android.intent.extra.", "")).append('=');
                line.append(value instanceof Intent inner ? "[" + describe(inner) + "]"
                        : value instanceof CharSequence ? "\"" + value + "\"" : String.valueOf(value));
            }
        }
        return line.toString();
    }

    /** A throwable with its causes, each cut where the Device's own frames begin. */
    private static String trace(Throwable t) {
        StringBuilder out = new StringBuilder();
        for (Throwable cause = t; cause != null; cause = cause.getCause()) {
            out.append(cause == t ? "" : "\ncaused by: ").append(cause);
            for (StackTraceElement frame : cause.getStackTrace()) {
                if (frame.getClassName().startsWith(Device.class.getName())) {
                    break;
                }
                out.append("\n\tat ").append(frame);
            }
        }
        return out.toString();
    }
}
