/*
 * Drives BrowserActivity under Robolectric by calling its WebViewClient directly through the
 * shadow WebView. start() builds the activity from shortcut-style extras, and pageLoaded() and
 * request() feed it page and resource events. Each test then checks one of: the loaded URL, the
 * evaluated script, the LitePal history rows, the found-video counter and dialog, or which screen
 * a cast opens. VApplication settings written before start() choose the blocked sites and the cast
 * type.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.StandIns;
import com.obsanix.sjtpsq.app.screencast.VApplication;
import com.obsanix.sjtpsq.app.screencast.database.LLHistoryData;
import com.obsanix.sjtpsq.app.screencast.manager.ClingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * Used both as the URL loaded at start and as the page every simulated page event reports;
     * visit and favourite rows are expected to carry it.
     */
    private static final String SITE = "http://video.example/";

    /** Started as a home shortcut starts it. */
    private static BrowserActivity start() {
        // Every extra is a String, even "pingbi" and "isllq". setup() takes the activity through
        // create, start and resume before the test sees it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        intent.putExtra("weburl", SITE);
        intent.putExtra("name", "示例视频");
        intent.putExtra("pingbi", "0");
        intent.putExtra("ifram", "");
        intent.putExtra("img", "http://img.example/video.png");
        intent.putExtra("ggtag", "");
        intent.putExtra("isllq", "0");
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static WebView web(BrowserActivity activity) {
        // A fixed layout path: the WebView is the first child of the third child of the
        // R.id.webView1 group, so a change in that group's child order breaks every test here.
        ViewGroup x5 = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.webView1)).getChildAt(2);
        return (WebView) x5.getChildAt(0);
    }

    /** The WebView reports the page of the extras as started, then finished. */
    private static void pageLoaded(BrowserActivity activity) {
        WebView web = web(activity);
        // Started is reported before finished, as a real load reports them; the idle then runs
        // whatever the client posted to the main thread.
        shadowOf(web).getWebViewClient().onPageStarted(web, SITE, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, SITE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page asks for a resource, as the WebView reports it to the client. */
    private static void request(BrowserActivity activity, final String url) {
        // A plain subresource GET whose response is ignored; only the activity's reaction to it
        // matters.
        request(activity, url, "GET", Collections.<String, String>emptyMap());
    }

    private static WebResourceResponse request(BrowserActivity activity, final String url, final String method,
                                               final Map<String, String> headers) {
        WebView web = web(activity);
        WebResourceResponse response = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            // Reported as a subresource request, not a page navigation.
            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return method;
            }

            public Map<String, String> getRequestHeaders() {
                return headers;
            }
        });
        // Runs any UI updates the client posted, so the caller can assert on them.
        shadowOf(Looper.getMainLooper()).idle();
        return response;
    }

    @Test
    public void opensExtrasUrlInjectsScriptAndSavesVisit() {
        BrowserActivity activity = start();
        assertEquals(SITE, shadowOf(web(activity)).getLastLoadedUrl());
        pageLoaded(activity);
        // The page-finished event makes the activity evaluate a script wrapped in an immediately
        // invoked function.
        assertTrue(shadowOf(web(activity)).getLastEvaluatedJavascript().startsWith("(function () {"));
        // Type 1 rows are visits. Exactly one is saved for the page, with its URL and image taken
        // from the extras.
        List<LLHistoryData> visits = DataSupport.where("type = 1").find(LLHistoryData.class);
        assertEquals(1, visits.size());
        assertEquals(SITE, visits.get(0).getUrl());
        assertEquals("http://img.example/video.png", visits.get(0).getImg());
    }

    @Test
    public void refreshGoAndBackReachTheWebView() {
        BrowserActivity activity = start();
        activity.findViewById(R.id.btn_refresh).performClick();
        // Each button maps onto one WebView call: reload, loadUrl of the edited text, and goBack,
        // with the shadow first told that history exists.
        assertEquals(1, shadowOf(web(activity)).getReloadInvocations());
        ((EditText) activity.findViewById(R.id.editUrl1)).setText("http://movie.example/");
        activity.findViewById(R.id.btnGo1).performClick();
        assertEquals("http://movie.example/", shadowOf(web(activity)).getLastLoadedUrl());
        shadowOf(web(activity)).setCanGoBack(true);
        activity.findViewById(R.id.btnBack1).performClick();
        assertEquals(1, shadowOf(web(activity)).getGoBackInvocations());
    }

    @Test
    public void videoRequestsAreCountedExceptOnBlockedSites() {
        // Written before start() so the blocked list is already in place when the activity is
        // created.
        VApplication.setPBWeb(RuntimeEnvironment.getApplication(), "blocked.example");
        BrowserActivity activity = start();
        TextView count = activity.findViewById(R.id.tv_count);
        request(activity, "http://video.example/media/a.m3u8");
        request(activity, "http://video.example/logo.png");
        request(activity, "http://blocked.example/media/b.mp4");
        request(activity, "http://player.example/play?src=http://cdn.example/live/ch1.m3u");
        request(activity, "http://player.example/p?v=http://cdn.example/v/CLIP.FLV");
        request(activity, "http://video.example/media/a+b.mp4");
        request(activity, "http://video.example/media/100%.mp4");
        // Seven requests, five counted. logo.png is not a video type and blocked.example is
        // blocked. The m3u and FLV links inside query parameters, the upper-case extension, and
        // the '+' and '%' paths all count.
        assertEquals("5", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        assertTrue(activity.findViewById(R.id.btn_tp).isEnabled());
        activity.findViewById(R.id.btn_tp).performClick();
        ListView urls = ShadowDialog.getLatestDialog().findViewById(R.id.lv_url);
        // Item 0 is a.m3u8. For the player links, the listed URL is the one embedded after src= or
        // v=. The '+' and '%' URLs stay as written and are not decoded.
        assertEquals("http://cdn.example/live/ch1.m3u", urls.getAdapter().getItem(1));
        assertEquals("http://cdn.example/v/CLIP.FLV", urls.getAdapter().getItem(2));
        assertEquals("http://video.example/media/a+b.mp4", urls.getAdapter().getItem(3));
        assertEquals("http://video.example/media/100%.mp4", urls.getAdapter().getItem(4));
    }

    @Test
    public void pagesGetTheScriptButFormPostsGoOnAsSent() throws Exception {
        // The intercepted page is fetched for real from the server that StandIns.server() starts.
        StandIns.server();
        BrowserActivity activity = start();
        // Navigation to SITE comes first; the test then requests movie.example as a page, with
        // Accept set to text/html.
        shadowOf(web(activity)).getWebViewClient().shouldOverrideUrlLoading(web(activity), SITE);
        Map<String, String> html = Collections.singletonMap("Accept", "text/html");
        WebResourceResponse page = request(activity, "http://movie.example/", "GET", html);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        page.getData().transferTo(body);
        String text = body.toString(StandardCharsets.UTF_8.name());
        // The returned body holds both the served page's video link and the QCAST_IFRAME script
        // text.
        assertTrue(text, text.contains("movie.m3u8") && text.contains("QCAST_IFRAME"));
        // A null response leaves the POST to the WebView itself, so the form data goes out as
        // sent.
        assertNull(request(activity, "http://movie.example/", "POST", html));
    }

    @Test
    public void searchAttachesTheWebViewOnGo() {
        // With a "search" extra the activity starts without the other extras. Its WebView client
        // is expected to be in place once Go loads a URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        intent.putExtra("weburl", "https://m.baidu.com/");
        intent.putExtra("search", "");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.editUrl1)).setText("http://movie.example/");
        activity.findViewById(R.id.btnGo1).performClick();
        assertEquals("http://movie.example/", shadowOf(web(activity)).getLastLoadedUrl());
        assertTrue(shadowOf(web(activity)).getWebViewClient() != null);
    }

    private static void castFirstFound(BrowserActivity activity) {
        request(activity, "http://video.example/media/a.m3u8");
        activity.findViewById(R.id.btn_tp).performClick();
        ListView urls = ShadowDialog.getLatestDialog().findViewById(R.id.lv_url);
        // The row is built through the adapter and its cast button clicked. That click dismisses
        // the dialog and hands position 0's URL to the activity's listener.
        urls.getAdapter().getView(0, null, urls).findViewById(R.id.btn_cast).performClick();
    }

    @Test
    public void castTypeOneGoesToDlnaControl() {
        // With no cast type written, the default applies: the URL goes into ClingManager's remote
        // item, and MediaPlayActivity opens with the "img" and "pingbi" extras passed on.
        BrowserActivity activity = start();
        castFirstFound(activity);
        assertEquals("http://video.example/media/a.m3u8", ClingManager.getInstance().getRemoteItem().getUrl());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://img.example/video.png", intent.getStringExtra("img"));
        assertEquals("0", intent.getStringExtra("pingbi"));
    }

    @Test
    public void castTypeTwoGoesToPlayerCast() {
        // Cast type 2 opens Tp2Activity instead, with the found URL as its "url" extra.
        VApplication.setTpType(RuntimeEnvironment.getApplication(), 2);
        BrowserActivity activity = start();
        castFirstFound(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tp2Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://video.example/media/a.m3u8", intent.getStringExtra("url"));
    }

    @Test
    public void pageScriptCastsThePlayedVideo() throws Exception {
        BrowserActivity activity = start();
        // The object registered under the name CASTAPI is called as page script would call it; the
        // idle then runs the work it posts to the main thread.
        Object bridge = shadowOf(web(activity)).getJavascriptInterface("CASTAPI");
        Thread.sleep(1600);
        ((BrowserActivity.JavascriptInterface) bridge).castVideo("http://video.example/media/sample.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://video.example/media/sample.mp4", ClingManager.getInstance().getRemoteItem().getUrl());
        assertEquals(MediaPlayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteTogglesOnAndOff() {
        BrowserActivity activity = start();
        pageLoaded(activity);
        ImageButton favourite = activity.findViewById(R.id.btn_cellect);
        // The first click saves a type 12 row for SITE and shows the collected icon. The second
        // click deletes it and restores the plain icon, checked through the drawable's resource
        // id.
        favourite.performClick();
        assertEquals(1, DataSupport.where("url = ? and type = 12", SITE).find(LLHistoryData.class).size());
        assertEquals(R.mipmap.icon_collected, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        favourite.performClick();
        assertEquals(0, DataSupport.where("type = 12").find(LLHistoryData.class).size());
        assertEquals(R.mipmap.icon_collect, shadowOf(favourite.getDrawable()).getCreatedFromResId());
    }
}
