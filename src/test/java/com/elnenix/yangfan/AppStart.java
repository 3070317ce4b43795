package com.elnenix.yangfan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.BootListPic;
import com.elnenix.yangfan.http.bean.BootPicBean2;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.WelcomeActivity;
import com.galnefen.android.util.SPUtil;
import com.galnefen.server.BackendServer;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the app under Robolectric the way Android does and prints what each screen shows:
 * {@code mvn -q test -Dtest=AppStart}. The application object comes from the manifest; the
 * backend stand-in runs on 127.0.0.1 and the host setting points at it; the services the app
 * starts are run like the system runs them; WelcomeActivity, the launcher, is followed through its
 * own start-up code (the main looper's clock is advanced through its delays) to the screen it
 * opens, and that screen is set up with the intent the app sent. Not part of the test suite
 * (surefire picks only *Test classes); AppStartTest uses its steps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final long WAIT_MS = 20000;

    @Test
    public void start() throws Exception {
        PrintStream out = System.out;
        BackendServer server = pointAppAtStandIn();
        try {
            AppApplication app = AppApplication.getApp();
            out.println("== " + app.getClass().getSimpleName() + " (" + app.getPackageName() + "), backend stand-in on "
                    + server.baseUrl());
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity main = follow(WelcomeActivity.class, launch, out);
            if (main instanceof MainFragmentActivity) {
                waitForTabs((MainFragmentActivity) main);
                printMainScreen((MainFragmentActivity) main, out);
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the stand-in, points the host setting at it and runs the services started so far. */
    public static BackendServer pointAppAtStandIn() throws Exception {
        BackendServer server = BackendServer.start(0);
        SPUtil.put(AppApplication.getApp(), HttpRequestManager.KEY_HTTP_HOST, server.baseUrl());
        runStartedServices();
        return server;
    }

    /** Runs every service start the app asked for, as the system would. */
    public static void runStartedServices() {
        AppApplication app = AppApplication.getApp();
        Intent intent;
        int startId = 0;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                if (info == null) {
                    continue;
                }
                component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            Class<? extends Service> type;
            try {
                type = Class.forName(component.getClassName()).asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent();
            } else {
                Robolectric.buildService(type, intent).create().startCommand(0, ++startId);
            }
        }
    }

    /** Runs what the main thread has now, without moving its clock. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work answer on the main thread until done, at most 20 s of real time. */
    public static void waitUntil(String what, Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < deadline) {
            runStartedServices();
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Whether the start-up jobs have answered: columns saved, boot pictures saved and downloaded. */
    public static boolean startupDataReady() {
        String boot = SettingDao.getDao().getKeyValue(ConfigType.KEY_BOOT_PIC, "");
        if (!CategoryDao.getDao().hasSectionData() || TextUtils.isEmpty(boot)) {
            return false;
        }
        BootListPic pics = JSON.parseObject(boot, BootListPic.class);
        for (BootPicBean2 pic : pics.getRows()) {
            if (!new File(NoHttpDownLoadManager.getDownloadFilePath(pic.getDispUrl())).isFile()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the activity with the intent and follows it: waits for the start-up jobs it starts
     * to answer (a device on a working network), then moves the main looper's clock 100 ms at a
     * time, printing each change of what the screen shows, until it starts another activity,
     * which is set up with that intent and returned (null when it finishes without one, or after
     * a minute of the app's time).
     */
    public static Activity follow(Class<? extends Activity> type, Intent intent, PrintStream out) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        runStartedServices();
        waitUntil("the start-up data", AppStart::startupDataReady);
        String shown = null;
        for (int step = 0; step < 600; step++) {
            String now = describe(activity);
            if (!now.equals(shown) && out != null) {
                out.println("== " + activity.getClass().getSimpleName() + ": " + now);
            }
            shown = now;
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                controller.pause().stop();
                Class<? extends Activity> nextType = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                if (out != null) {
                    out.println("-> " + nextType.getSimpleName());
                }
                return Robolectric.buildActivity(nextType, next).setup().get();
            }
            if (activity.isFinishing()) {
                if (out != null) {
                    out.println("-> finished (" + ShadowToast.getTextOfLatestToast() + ")");
                }
                return null;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Background threads of the screen (parsing, image loading) answer on the main thread.
            Thread.sleep(20);
            idle();
        }
        return null;
    }

    /**
     * Waits until each tab of the periodical home has rows from the stand-in and no more arrive
     * for a while (the recommended tab gets its periodical and its articles by two requests).
     */
    public static void waitForTabs(final FragmentActivity main) throws Exception {
        final List<Integer> last = new ArrayList<>();
        final int[] unchanged = {0};
        waitUntil("the periodical tabs", () -> {
            // The tabs start loading a little after they are shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<Integer> counts = new ArrayList<>();
            for (Fragment tab : tabFragments(main)) {
                counts.add(list(tab).getAdapter().getItemCount());
            }
            unchanged[0] = counts.equals(last) ? unchanged[0] + 1 : 0;
            last.clear();
            last.addAll(counts);
            return counts.size() == 3 && !counts.contains(0) && unchanged[0] >= 10;
        });
    }

    /** The fragments of the periodical home's pages, in tab order. */
    public static List<Fragment> tabFragments(FragmentActivity main) {
        List<Fragment> pages = new ArrayList<>();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("Periodical");
        if (home != null && home.isAdded()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f != null && f.getView() != null) {
                    pages.add(f);
                }
            }
        }
        return pages;
    }

    /** The tab titles of the periodical home. */
    public static List<String> tabTitles(FragmentActivity main) {
        List<String> titles = new ArrayList<>();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("Periodical");
        SlidingTabLayout tabs = (SlidingTabLayout) home.getView().findViewById(R.id.periodical_homepage_tabLayout);
        collectTexts(tabs, titles, false);
        return titles;
    }

    public static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.swipe_target);
    }

    /**
     * What each row of the page's list shows ("a | b"), every row of its adapter, each bound to a
     * view as the list binds the rows in sight.
     */
    @SuppressWarnings("unchecked")
    public static List<String> rowTexts(Fragment page) {
        RecyclerView list = list(page);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<String> texts = new ArrayList<>();
            collectTexts(holder.itemView, texts, true);
            rows.add(TextUtils.join(" | ", texts));
        }
        return rows;
    }

    /** The visible texts of the screen, and the latest dialog's if it shows. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog]");
            collectTexts(dialog.getWindow().getDecorView(), texts, true);
        }
        return texts.toString();
    }

    private static void collectTexts(View view, List<String> texts, boolean shownOnly) {
        if (shownOnly && view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text)) {
                texts.add(text.toString().trim());
            }
        } else if (view instanceof ImageView && loadedPicture(((ImageView) view).getDrawable())) {
            texts.add("[picture]");
        } else if (view instanceof VideoView) {
            texts.add("[video]");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts, shownOnly);
            }
        }
    }

    /** A picture loaded from a file or the network, not a placeholder of the app's resources. */
    private static boolean loadedPicture(Drawable drawable) {
        return drawable instanceof GlideDrawable || drawable instanceof BitmapDrawable;
    }

    private static void printMainScreen(MainFragmentActivity main, PrintStream out) {
        out.println("== MainFragmentActivity: " + describeHeader(main));
        out.println("   tabs: " + tabTitles(main));
        List<String> titles = tabTitles(main);
        List<Fragment> pages = tabFragments(main);
        for (int i = 0; i < pages.size(); i++) {
            out.println("   tab " + (i < titles.size() ? titles.get(i) : "" + i) + " ("
                    + pages.get(i).getClass().getSimpleName() + "):");
            for (String row : rowTexts(pages.get(i))) {
                out.println("     - " + row);
            }
        }
    }

    /** The main screen's texts above its pages (title bar and tab titles). */
    private static String describeHeader(MainFragmentActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("Periodical");
        List<String> texts = new ArrayList<>();
        ViewGroup root = (ViewGroup) home.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() != R.id.periodical_homepage_view_pager) {
                collectTexts(root.getChildAt(i), texts, true);
            }
        }
        return texts.toString();
    }
}
