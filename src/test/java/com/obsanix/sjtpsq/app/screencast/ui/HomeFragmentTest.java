/*
 * Drives MainActivity under Robolectric to check the home screen. It covers the shortcut pager
 * filled from a feed, the error view and its retry, the search field, the paged history list with
 * opening and deleting rows, the mirroring shortcut with and without a cast settings screen, the
 * home-screen widget and the banner's dislike flow. Each test builds a fresh activity with start()
 * and checks the started intents, view visibility, LitePal rows or the tracker's hits. Background
 * loads are awaited by polling a condition with waitFor, and work posted to the main thread is run
 * by idling the main looper before asserting.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import static com.obsanix.sjtpsq.app.screencast.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.StandIns;
import com.obsanix.sjtpsq.app.screencast.VApplication;
import com.obsanix.sjtpsq.app.screencast.database.HistoryData;
import com.obsanix.sjtpsq.app.screencast.ui.provider.MiracastWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of any activity start, so whatever it prepares is in place
        // when MainActivity first loads.
        StandIns.server();
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so views
     * can be found and clicked straight away.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Finds a page by its shortcut count rather than its position among the pager's children, so
     * the check holds whatever order the pages are attached in. If no adapter has exactly that
     * count, it throws AssertionError and the test fails. Every child is cast to GridView.
     */
    private static GridView page(ViewPager pager, int count) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            if (grid.getAdapter() != null && grid.getAdapter().getCount() == count) {
                return grid;
            }
        }
        throw new AssertionError("no page with " + count + " shortcuts");
    }

    @Test
    public void feedFillsBothPagesAndShortcutOpensBrowser() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Polls until the pager gets its adapter, because the pages and dots read below do not
        // exist before that.
        waitFor(() -> pager.getAdapter() != null, 20);
        // Two indicator dots match the two pages found below, one with 2 shortcuts and one with 4.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.point_group)).getChildCount());
        page(pager, 2);
        GridView first = page(pager, 4);
        // The blocked-site list is kept as one string with a comma after each entry, so a single
        // entry reads "blocked.example,".
        assertEquals("blocked.example,", VApplication.getPBWeb(activity));

        // Position 1 is the second shortcut of the four. Its intent carries the shortcut's URL,
        // its title and the pingbi flag "0" to BrowserActivity.
        first.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://video.example/", intent.getStringExtra("weburl"));
        assertEquals("示例视频", intent.getStringExtra("name"));
        assertEquals("0", intent.getStringExtra("pingbi"));
    }

    @Test
    public void failedFeedShowsErrorAndTapLoadsAgain() {
        // Points the proxy port at 9 so that the feed load fails and the error view appears.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9");
        MainActivity activity = start();
        View error = activity.findViewById(R.id.ll_error);
        try {
            waitFor(error::isShown, 20);
        } finally {
            // Restored in finally, so the retry below uses the original port even if waiting for
            // the error times out.
            System.setProperty("http.proxyPort", port);
        }
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // While the error view shows, the pager is GONE. One tap on the error view must reload the
        // feed and swap the two back.
        assertEquals(View.GONE, pager.getVisibility());
        error.performClick();
        waitFor(() -> pager.getAdapter() != null, 20);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void searchFieldOpensSearchPage() {
        MainActivity activity = start();
        activity.findViewById(R.id.et_goodsname).performClick();
        // Runs whatever the click posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://m.baidu.com/", intent.getStringExtra("weburl"));
        assertEquals("搜索", intent.getStringExtra("name"));
    }

    /**
     * Saves count rows named 视频1 to 视频count, each with its own page URL and a time one greater
     * than the last. For example, count 3 gives the times 1700000001 to 1700000003, and 视频3, the
     * newest, is listed first.
     */
    private static void saveHistory(int count) {
        for (int i = 1; i <= count; i++) {
            HistoryData row = new HistoryData();
            row.setName("视频" + i);
            row.setUrl("http://video.example/" + i + ".html");
            row.setPingbi("0");
            // Times are stored as strings of equal length here, so text order and numeric order
            // agree.
            row.setTime(String.valueOf(1700000000L + i));
            row.save();
        }
    }

    /**
     * With 25 rows and pages of 20, the list first holds 20 rows plus a footer (21 items). One
     * more page brings the last 5 (26 = 25 + footer), and the footer then shows tv_end.
     */
    @Test
    public void historyPagesBy20ThenShowsNoMore() {
        saveHistory(25);
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_history);
        assertEquals(21, list.getAdapter().getItemCount());
        // Drags at most four times and stops once the footer reports the end. Each pass waits for
        // the loading spinner to hide, so one load never overlaps the next drag.
        for (int i = 0; i < 4 && !isShown(list, R.id.tv_end); i++) {
            dragToEnd(list);
            waitFor(() -> !isShown(list, R.id.pb_loading), 10);
        }
        assertEquals(26, list.getAdapter().getItemCount());
        assertTrue(isShown(list, R.id.tv_end));
    }

    /**
     * With 45 rows, after two pause/resume cycles a single drag must add exactly one page, going
     * from 21 to 41 items (40 rows plus footer), not several pages.
     */
    @Test
    public void historyLoadsOnePageAScrollAfterComingBack() {
        saveHistory(45);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().resume().pause().resume();
        RecyclerView list = controller.get().findViewById(R.id.rv_history);
        dragToEnd(list);
        long end = System.currentTimeMillis() + 1500;
        // waitFor serves only as a timer here: the condition turns true after 1500 ms by the wall
        // clock, which gives any extra load from the same drag time to arrive.
        waitFor(() -> System.currentTimeMillis() > end, 10);
        assertEquals(41, list.getAdapter().getItemCount());
    }

    /** Scrolls to the last row, then a slow drag up that lets go, as a finger would. */
    private static void dragToEnd(RecyclerView list) {
        // 100000 px is more than the list can scroll, so scrollBy stops at the last row and the
        // footer gets laid out.
        list.scrollBy(0, 100000);
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 200, 0));
        // Ten moves, each 15 px higher and 1000 ms later than the one before, take the finger from
        // y 200 to y 50. The slow pace keeps the release speed too low for a fling.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 1000, MotionEvent.ACTION_MOVE, x, 200 - i * 15, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 11000, MotionEvent.ACTION_UP, x, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True only when the footer, the last adapter position, is laid out and the given child in it
     * is VISIBLE. A footer that is off screen has no view holder, so this returns false.
     */
    private static boolean isShown(RecyclerView list, int id) {
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return footer != null && footer.itemView.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * After the confirmed long-click delete, the database holds 2 rows while the adapter still
     * counts 3, the two rows left plus the footer. Clearing everything with iv_delete then shows
     * the no-data view.
     */
    @Test
    public void historyRowOpensBrowserAndDeletes() {
        saveHistory(3);
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_history);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("视频3", ((TextView) newest.findViewById(R.id.tv_name)).getText().toString());

        newest.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://video.example/3.html", intent.getStringExtra("weburl"));
        assertEquals("视频3", intent.getStringExtra("name"));

        newest.performLongClick();
        confirm();
        // where("1=1") matches every row, so size() is the row count.
        assertEquals(2, DataSupport.where("1=1").find(HistoryData.class).size());
        assertEquals(3, list.getAdapter().getItemCount());

        activity.findViewById(R.id.iv_delete).performClick();
        confirm();
        assertEquals(0, DataSupport.where("1=1").find(HistoryData.class).size());
        assertTrue(activity.findViewById(R.id.ll_nodata).isShown());
    }

    /**
     * Presses the positive button of the most recent dialog and runs its posted work. If no dialog
     * was shown, this throws NullPointerException.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyHistoryShowsNoData() {
        MainActivity activity = start();
        assertTrue(activity.findViewById(R.id.ll_nodata).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_history).getVisibility());
    }

    /**
     * Returns the event label ("&el") of the newest tracker hit. With no hits, get(-1) throws.
     */
    private static String lastEventLabel(MainActivity activity) {
        List<Map<String, String>> hits = ((VMApp) activity.getApplication()).getDefaultTracker().getHits();
        return hits.get(hits.size() - 1).get("&el");
    }

    /**
     * Registers a system settings package that resolves the CAST_SETTINGS action. The first
     * shortcut on the 4-shortcut page then starts that screen and logs cast_action.
     */
    @Test
    public void mirroringCellOpensSystemCastSettings() {
        ApplicationInfo settings = new ApplicationInfo();
        settings.packageName = "com.android.settings";
        settings.flags = ApplicationInfo.FLAG_SYSTEM;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = settings.packageName;
        packageInfo.applicationInfo = settings;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(packageInfo);
        ResolveInfo cast = new ResolveInfo();
        cast.activityInfo = new ActivityInfo();
        cast.activityInfo.packageName = settings.packageName;
        cast.activityInfo.name = "com.android.settings.CastSettings";
        cast.activityInfo.applicationInfo = settings;
        packageManager.addResolveInfoForIntent(new Intent("android.settings.CAST_SETTINGS"), cast);

        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null, 20);
        page(pager, 4).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.settings.CastSettings", intent.getComponent().getClassName());
        assertEquals("cast_action", lastEventLabel(activity));
    }

    /**
     * Here nothing resolves the cast settings action, so the same tap starts no activity and logs
     * launch_failure without throwing.
     */
    @Test
    public void mirroringWithoutCastSettingsRecordsFailure() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null, 20);
        page(pager, 4).performItemClick(null, 0, 0);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("launch_failure", lastEventLabel(activity));
    }

    /**
     * Starting the activity must broadcast APPWIDGET_UPDATE naming the widget created here, and
     * get(0) expects it to be the first broadcast. Clicking the widget reopens MainActivity with
     * widget_launch set.
     */
    @Test
    public void widgetGetsUpdateAndOpensApp() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(widgets).createWidget(MiracastWidgetProvider.class, R.layout.widget_miracast);
        start();
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(id, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);

        shadowOf(widgets).getViewFor(id).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("widget_launch", false));
    }

    /**
     * The container holds one ad view. Its last child opens the dislike dialog, and picking the
     * first item must empty the container.
     */
    @Test
    public void bannerShowsAndDislikeRemovesIt() {
        MainActivity activity = start();
        ViewGroup banner = activity.findViewById(R.id.bannerContainer);
        assertEquals(1, banner.getChildCount());
        ViewGroup ad = (ViewGroup) banner.getChildAt(0);
        ad.getChildAt(ad.getChildCount() - 1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getChildCount());
    }
}
