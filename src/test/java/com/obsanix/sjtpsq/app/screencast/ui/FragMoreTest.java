/*
 * Tests the app's more tab and the screens it opens, on a MainActivity built fresh in setUp with
 * the more fragment's view kept for tapping. tap() clicks a row, idles the main looper and returns
 * the intent the activity started; tests check that intent or build the next activity from it.
 * Update checks and feedback go to the StandIns.server() server, whose served files one test
 * rewrites and restores. LitePal rows and VApplication settings are set up directly. Update-check
 * threads are found by class name, so a test can wait for them to end.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import static com.obsanix.sjtpsq.app.screencast.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.StandIns;
import com.obsanix.sjtpsq.app.screencast.VApplication;
import com.obsanix.sjtpsq.app.screencast.database.LLHistoryData;
import com.obsanix.sjtpsq.app.screencast.utils.CustomAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FragMoreTest {
    /**
     * Kept so a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The more fragment's root view, where every tap() looks up its row.
     */
    private View more;

    @Before
    public void setUp() throws Exception {
        // Started for every test, so the update check and the feedback post find a server.
        StandIns.server();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.tab_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 of the fragment manager's list is expected to be the more tab's fragment, which
        // the tab click has just created.
        more = activity.getSupportFragmentManager().getFragments().get(1).getView();
    }

    /** Taps a row of the tab, as ButterKnife's debounced listener takes it. */
    private Intent tap(int id) {
        more.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the tap started nothing, as for rows that only open a dialog.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreensAndIntents() {
        // The help intent is built into a real HelpActivity so its action bar title can be
        // checked. The other rows are checked only by the intent's class, data, action or extra.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, tap(R.id.rl_tpbz)).setup().get();
        assertEquals("投屏帮助", help.getSupportActionBar().getTitle().toString());
        assertEquals(AdviceActivity.class.getName(), tap(R.id.rl_yjfk).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), tap(R.id.rl_about).getComponent().getClassName());
        assertEquals(MyCollectActivity.class.getName(), tap(R.id.rl_llls).getComponent().getClassName());
        assertEquals(TpUrlActivity.class.getName(), tap(R.id.ll_ljtp).getComponent().getClassName());
        assertEquals("market://details?id=com.obsanix.sjtpsq.app.screencast", tap(R.id.rl_pingjia).getDataString());
        assertEquals(Intent.ACTION_CHOOSER, tap(R.id.rl_share).getAction());
        assertEquals("https://debugtbs.qq.com/", tap(R.id.rl_loadx5).getStringExtra("weburl"));
    }

    @Test
    public void castTypeRadioIsSavedAndShownAgain() {
        // The radio button is tapped like a row. A second MainActivity then shows the choice as
        // checked, so it is stored and not just held by the first activity.
        tap(R.id.rd_two);
        assertEquals(2, VApplication.getTpType(activity));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View moreAgain = again.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(((RadioButton) moreAgain.findViewById(R.id.rd_two)).isChecked());
    }

    @Test
    public void clearCacheEmptiesDownloadDir() throws Exception {
        File dir = new File(VApplication.getDownloadDir());
        // A nested folder with one file, so the clear must remove subfolders; the folder itself is
        // expected to be gone, not just emptied.
        assertTrue(new File(dir, "a/b").mkdirs());
        Files.write(new File(dir, "a/b/c.ts").toPath(), new byte[]{1});
        // The clear runs from the confirmation dialog's positive button, which is clicked next.
        tap(R.id.rl_qchc);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dir.exists());
    }

    @Test
    public void updateCheckOffersNewerVersion() {
        tap(R.id.rl_checknew);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog, 20);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
        // The served update file names 1.1.0 against the app's 1.0.0, and its notes keep their CR
        // LF line break in the message.
        assertTrue(message, message.startsWith("当前版本:1.0.0, 有新版本:1.1.0"));
        assertTrue(message, message.contains("修复已知问题;\r\n投屏更稳定"));
        // The check thread must have ended before the next test starts.
        waitFor(() -> !checkRunning(), 5);
    }

    /** Whether an update check's thread is still alive. */
    private static boolean checkRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matched by class-name suffix, so only threads that are instances of FragMore's
            // nested GetSoftVersion class count.
            if (thread.getClass().getName().endsWith("FragMore$GetSoftVersion")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void updateCheckOutlivesLeavingTheScreen() {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The check runs on its own thread, so its exceptions reach only the default handler;
        // collecting them lets the test fail on them. The old handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            tap(R.id.rl_checknew);
            // The activity is torn down while the check may still be running. The check must then
            // finish without a crash and without showing a dialog.
            controller.pause().stop().destroy();
            waitFor(() -> !checkRunning(), 20);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(crashes.toString(), crashes.isEmpty());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateCheckIsSilentOnSameVersion() throws Exception {
        File update = new File(StandIns.server(), "update.example/videoxml/sjtpsq.txt");
        byte[] served = Files.readAllBytes(update.toPath());
        // The served copy is rewritten in the version|apk URL|notes form with the app's own 1.0.0.
        // It is restored in finally because every test in the JVM shares the server copy.
        Files.write(update.toPath(), "1.0.0|http://update.example/download/screencast.apk|无".getBytes(StandardCharsets.UTF_8));
        try {
            tap(R.id.rl_checknew);
            // There is nothing to wait for, so the looper simply runs for four seconds before the
            // test expects no dialog.
            long end = System.currentTimeMillis() + 4000;
            waitFor(() -> System.currentTimeMillis() > end, 10);
        } finally {
            Files.write(update.toPath(), served);
        }
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackRefusesEmptyFieldsCountsAndPostsToServer() throws Exception {
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        EditText content = advice.findViewById(R.id.et_content);
        // 300 characters are typed; the field keeps 280 and the counter shows "0".
        content.setText(new String(new char[300]).replace('\0', '好'));
        assertEquals("0", ((TextView) advice.findViewById(R.id.tv_wordxz)).getText().toString());
        assertEquals(280, content.getText().length());
        content.setText("");
        advice.findViewById(R.id.btn_submit).performClick();
        // With both fields empty, the content message is the one shown.
        assertEquals("说点什么吧!", ShadowToast.getTextOfLatestToast());

        content.setText("投屏很好用");
        shadowOf(Looper.getMainLooper()).idle();
        advice.findViewById(R.id.btn_submit).performClick();
        // Content alone is not enough: an empty contact gets its own message.
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) advice.findViewById(R.id.et_contact)).setText("tester@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        advice.findViewById(R.id.btn_submit).performClick();
        // The activity finishes after a successful post. The server's POST log then holds the
        // feedback URL with the contact URL-encoded, '@' as %40.
        waitFor(advice::isFinishing, 20);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String posts = new String(Files.readAllBytes(StandIns.posts().toPath()), StandardCharsets.UTF_8);
        assertTrue(posts, posts.contains("https://www.feedback-server.example/InsertAdvice?"));
        assertTrue(posts, posts.contains("contact=tester%40example.com"));
    }

    @Test
    public void aboutShowsVersionAndTerms() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号：1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.tv_fwxy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(about.getString(R.string.service_terms),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private static void saveVisit(String name, int type) {
        LLHistoryData row = new LLHistoryData();
        row.setName(name);
        row.setUrl("http://" + name + "/");
        row.setTime("1700000000");
        // Every row gets the same time value, so the order on screen cannot come from it.
        row.setType(type);
        row.save();
    }

    @Test
    public void collectListsFavouritesAndVisitsOpensAndDeletes() {
        saveVisit("movie.example", 12);
        saveVisit("video.example", 1);
        saveVisit("tv.example", 1);
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        RecyclerView list = collect.findViewById(R.id.rv_list);
        // The default tab lists only type 12 rows; the history radio switches the list to the two
        // type 1 rows.
        assertEquals(1, list.getAdapter().getItemCount());
        ((RadioButton) collect.findViewById(R.id.rb_history)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());

        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        // tv.example was saved last and is expected at position 0 despite the equal times.
        assertEquals("tv.example", ((TextView) newest.findViewById(R.id.tv_name)).getText().toString());
        newest.performClick();
        assertEquals("http://tv.example/", shadowOf(collect).getNextStartedActivity().getStringExtra("weburl"));
        // A long click asks for confirmation; its positive button deletes that row from both the
        // database and the list.
        newest.performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, DataSupport.where("type = 1").find(LLHistoryData.class).size());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
