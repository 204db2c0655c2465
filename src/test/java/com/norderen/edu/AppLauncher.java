package com.norderen.edu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: "starts the app" the way the launcher would and prints the screen, against the
 * backend stand-in (stubs/server), which it starts first and points the app at.
 * Its name does not match Surefire's default includes, so plain `mvn test` skips it.
 *
 *   mvn -q test -Dtest=AppLauncher                         # launcher activity from the manifest
 *   mvn -q test -Dtest=AppLauncher -Dlaunch.activity=com.norderen.edu.login.activity.LoginAct
 *   mvn -q test -Dtest=AppLauncher -Dlaunch.click=title    # click a view (by id name), print again
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    static {
        BackendServer.start();
    }

    @Test
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("launch.activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            name = info.activityInfo.name;
        } else {
            intent = new Intent(Intent.ACTION_MAIN);
        }
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        intent.setClassName(pkg, name);

        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        System.out.println("=== launched " + name);
        dump(activity.getWindow().getDecorView(), 0);

        String clicks = System.getProperty("launch.click");
        if (clicks != null && !clicks.isEmpty()) {
            for (String idName : clicks.split(",")) {
                int id = activity.getResources().getIdentifier(idName.trim(), "id", pkg);
                View v = activity.findViewById(id);
                if (v == null) throw new IllegalArgumentException("no view with id " + idName);
                v.performClick();
                settle();
                System.out.println("=== after click on " + idName);
                dump(activity.getWindow().getDecorView(), 0);
            }
        }
    }

    /** Idles the main looper for a while, so the backend's answers arrive and are shown. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // generated id
            }
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) line.append(" \"").append(text).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
