/*
 * Hosts an in-app web browser that picks video addresses out of the pages it loads and hands a
 * chosen one to a casting screen. The activity builds a WebView in init(). Its client sees every
 * request, collects media URLs into urlList through addUrlList, and refetches HTML pages itself so
 * it can insert a script from the itp.js asset before </body>. onPageStarted empties the list for
 * each new page. Page scripts call back through the CASTAPI JavaScript interface, whose castVideo
 * either starts casting at once or opens the same dialog of collected URLs that the cast button
 * shows. Titles and URLs are stored as LitePal rows, type 1 for history and type 12 for
 * favourites, and a banner ad is loaded under the page when enabled.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.TTAdManagerHolder;
import com.obsanix.sjtpsq.app.screencast.VApplication;
import com.obsanix.sjtpsq.app.screencast.csj.view.DislikeDialog;
import com.obsanix.sjtpsq.app.screencast.database.LLHistoryData;
import com.obsanix.sjtpsq.app.screencast.entity.RemoteItem;
import com.obsanix.sjtpsq.app.screencast.entity.UrlData;
import com.obsanix.sjtpsq.app.screencast.manager.ClingManager;
import com.obsanix.sjtpsq.app.screencast.utils.StatusBarUtil;
import com.obsanix.sjtpsq.app.screencast.utils.Util;
import com.obsanix.sjtpsq.app.screencast.utils.XiutanResultDialog;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.litepal.crud.DataSupport;

public class BrowserActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Alpha values on the 0 to 255 scale of ImageView.setAlpha(int): 120 dims an unavailable
     * button and 255 shows it fully.
     */
    private final int disable = 120;
    private final int enable = 255;
    private static final String TAG = "SdkDemo";
    private boolean mNeedTestPage;
    public static final int MSG_OPEN_TEST_URL = 0;
    public static final int MSG_INIT_UI = 1;
    private Context mContext;

    /**
     * Longest title shown in the address bar. A longer one becomes its first 14 characters plus
     * "...".
     */
    private static final int MAX_LENGTH = 14;
    /**
     * User agent added to the activity's own refetch of HTML pages in shouldInterceptRequest, on
     * top of the headers copied from the WebView's request.
     */
    private final static String mUserAgent = "MQQBrowser/26 Mozilla/5.0 (Linux; U; Android 2.3.7; zh-cn; MB200 Build/GRJ22; CyanogenMod-7) " + "AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    //进度条
    private ProgressBar mPageLoadingProgressBar = null;
    private Button mGo;
    private ImageButton mBack;
    private ImageButton mForward;
    /**
     * Cast button. It stays dimmed and disabled until addUrlList records the first collected
     * address, and clearUrlList disables it again.
     */
    private ImageButton mTp;
    private ImageButton mHome;
    private ImageView mRefresh;
    private ImageButton btn_cellect;
    private ImageView iv_connect,iv_return,iv_dyerorr;
    /**
     * tv_count shows how many URLs have been collected. tv_message is shown while the current page
     * matches the blocked-site list.
     */
    private TextView tv_count,tv_message;
    private ValueCallback<Uri> uploadFile;
    /**
     * Address bar. It shows the page title when unfocused and the URL when focused, and in search
     * mode its text is the query or address to open.
     */
    private EditText mUrl;

    /**
     * Intent extras kept for the whole visit. Each one is copied into every history row and
     * forwarded to MediaPlayActivity when casting takes that path. needPb is also tested in
     * shouldOverrideUrlLoading as a string that may contain the URL.
     */
    private String needPb = "";
    private String ifram = "";
    private String ggtag = "";
    private String isllq = "";

    /**
     * True when the intent carried a "search" extra. In that case init() waits for the first Go
     * press, and the address bar text is read as a keyword or an address.
     */
    private boolean isSearch = false;

    private WebView mWebView;
    private ViewGroup mViewParent;
    /**
     * Parsed form of the weburl extra. In search mode it is the prefix that a typed keyword is
     * appended to.
     */
    private URL mIntentUrl;
    /**
     * Time the banner ad loaded. It is used only to log how long rendering took.
     */
    private long startTime = 0;
    /**
     * Page the Home button loads, and the URL compared against to disable Home. The intent's
     * weburl replaces it, or a fixed address in search mode.
     */
    private String mHomeUrl = "https://m.baidu.com/";
    private boolean mHasShowDownloadActive = false;

    private String img;
    /**
     * Set in onPageFinished when the page matches the blocked-site list. The cast button then
     * shows a toast instead of the list.
     */
    private boolean isPbWeb = false;

    /**
     * Tracks the URL of the last finished page. A fresh object replaces it whenever that URL
     * changes.
     */
    private UrlData urlData;

    /**
     * Full-screen video view added to the window in onShowCustomView. It is kept so
     * onHideCustomView can remove that same view.
     */
    private View fullScreenLayer;

    /**
     * Last URL passed to shouldOverrideUrlLoading. HTML requests for exactly this URL are neither
     * refetched nor given the injected script.
     */
    private String mIframeUrl = "";

    private WindowManager windowManager;
    
    XiutanResultDialog xiutanResultDialog;

    private LinearLayout navigation1;

    /**
     * Holds the banner ad view. It is emptied before each ad request, on a load error and when the
     * user dislikes the ad.
     */
    FrameLayout mExpressContainer;

    InputMethodManager imm;

    boolean[] m_selected = new boolean[]{true, true, true, true, false, false, true};

    //feed广告
    private TTAdNative mTTAdNative;
    private TTAdDislike mTTAdDislike;
    /**
     * Loaded banner ad, destroyed in onDestroy.
     */
    private TTNativeExpressAd mTTAd;


    /**
     * Order matters here. initBtnListenser must run before the intent is read, because both
     * branches write to mUrl. urlList must exist before init() starts loading, so that request
     * callbacks can add to it.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint({"JavascriptInterface", "UseSparseArrays"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        StatusBarUtil.setStatusBarMode(BrowserActivity.this,true,R.color.vm_white);
        this.setContentView(R.layout.activity_browser);
        mViewParent = findViewById(R.id.webView1);
        navigation1 = findViewById(R.id.navigation1);
        mExpressContainer = findViewById(R.id.bannerContainer);
        tv_count = findViewById(R.id.tv_count);
        tv_message = findViewById(R.id.tv_message);
        iv_dyerorr = findViewById(R.id.iv_dyerorr);
        mWebView = new WebView(this, null);
        initBtnListenser();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Intent intent = this.getIntent();
        urlList = new CopyOnWriteArrayList<String>();
        if (intent != null) {
            try {
                // A missing extras bundle throws NullPointerException, and a weburl that is not a
                // valid URL throws MalformedURLException. Either one is caught below and skips
                // both branches, leaving isSearch false and init() uncalled.
                mIntentUrl = new URL(intent.getExtras().getString("weburl"));
                mHomeUrl = intent.getExtras().getString("weburl");

                // Search mode only raises the keyboard and sets a hint. The WebView is attached
                // later by the Go button.
                if (intent.getExtras().containsKey("search")){
                    //开启软键盘
                    imm.showSoftInput(mUrl, 0);
                    mUrl.setHint("请输入搜索关键字...");
                    mHomeUrl = "https://m.baidu.com";
                    isSearch = true;
                }else{
                    navigation1.setFocusableInTouchMode(true);
                    isSearch = false;
                    String name = intent.getExtras().getString("name");
                    ifram = intent.getExtras().getString("ifram");
                    ggtag = intent.getExtras().getString("ggtag");
                    img = intent.getExtras().getString("img");
                    needPb = intent.getExtras().getString("pingbi");
                    isllq = intent.getExtras().getString("isllq");

                    // Truncation example: a 20-character name shows as its first 14 characters
                    // plus "...", which is 17 characters in all.
                    if (name != null && name.length()> MAX_LENGTH){
                        mUrl.setText(name.subSequence(0,MAX_LENGTH) + "...");
                    }else{
                        mUrl.setText(name);
                    }

                    // init() attaches the WebView and starts loading. It runs only after the
                    // extras above are read, because onPageFinished and the history rows use them.
                    init();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();

            }catch (Exception e){
            }

        }

        // The keyboard is shown at start only in search mode. Both modes resize the layout around
        // it.
        if (isSearch){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }else{
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

       // On every layout change the window is searched for views whose text contains "下载该视频", and
       // only the first match is hidden. Running on each layout pass, rather than once, also
       // catches such a view when it appears later.
       getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final ArrayList<View> decorViews = new ArrayList<>();
                final String videoTitle = "下载该视频";
                //找到有没这个title
                getWindow().getDecorView().findViewsWithText(decorViews, videoTitle, View.FIND_VIEWS_WITH_TEXT);
                if (decorViews.size() > 0) {
                        final View myView = decorViews.get(0);
                        myView.setVisibility(View.GONE);
                }
            }
        });

        // When VApplication.isShowXM is false the address bar cannot be edited, which also blocks
        // typing a query in search mode.
        if (!VApplication.isShowXM){
            mUrl.setEnabled(false);
        }

        // loadExpressAd uses mTTAdNative, so the native ad object is created first. 600 by 60 is
        // the accepted express view size.
        if (VApplication.isShowAd){
            //feed广告
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
            loadExpressAd(Constants.CSJBannerId, 600, 60);
        }

    }

    /**
     * Sets toolbar state from the WebView history. Back and Forward are only dimmed, not disabled,
     * when there is nowhere to go, so onClick checks canGoBack and canGoForward again. Home is
     * dimmed and disabled when the current URL equals mHomeUrl, ignoring case.
     */
    private void changGoForwardButton(WebView view) {
        if (view.canGoBack()) {
            mBack.setAlpha(enable);
        } else {
            mBack.setAlpha(disable);
        }
        if (view.canGoForward()) {
            mForward.setAlpha(enable);
        } else {
            mForward.setAlpha(disable);
        }
        if (view.getUrl() != null && view.getUrl().equalsIgnoreCase(mHomeUrl)) {
            mHome.setAlpha(disable);
            mHome.setEnabled(false);
        } else {
            mHome.setAlpha(enable);
            mHome.setEnabled(true);
        }
    }

    private void initProgressBar() {
        mPageLoadingProgressBar = findViewById(R.id.progressBar1);// new
        // The 0 to 100 scale matches the progress values passed to onProgressChanged.
        mPageLoadingProgressBar.setMax(100);// 设置最大值
        // 设置默认的
        mPageLoadingProgressBar.setProgressDrawable(this.getResources().getDrawable(
                R.drawable.color_progressbar));
    }

    //判断是不是需要添加代码
    private boolean getIsContains(WebResourceRequest webResourceRequest) {
        // Returns true only for requests whose Accept header includes text/html and whose URL is
        // not mIframeUrl, a /x/js/storage.html page or a favicon. These are the same conditions
        // shouldInterceptRequest checks inline before refetching. A null mIframeUrl also yields
        // false, because equals(null) is false and the last test then holds.
        Map<String, String> map = webResourceRequest.getRequestHeaders();
        boolean isHtml = false;
        if (map.get("Accept") == null || map.get("Accept").indexOf("text/html") <= -1) {
            isHtml = false;
        } else {
            String httpUrl = webResourceRequest.getUrl().toString();
            if (httpUrl.equals(mIframeUrl)
                    || httpUrl.indexOf("/x/js/storage.html") >= 0
                    || httpUrl.indexOf("favicon.ico") >= 0
                    || mIframeUrl == null)
                isHtml = false;
            else {
                isHtml = true;
            }
        }

        return isHtml;
    }


    /**
     * Client that fills the collected-URL list, refetches HTML to insert the casting script, and
     * updates the toolbar, history and favourite icon as pages finish.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Recorded before any check, so the page just navigated to is left out of the HTML
            // refetch in shouldInterceptRequest.
            mIframeUrl = url;
            // URLs with a non-web scheme are consumed here and never loaded.
            if (shouldOverrideUrlLoadingByApp(view, url)) {
                return true;
            }
            // needPb.contains(url) asks whether the whole pingbi string contains this URL, not the
            // reverse. Every other case returns false, so the WebView loads the URL itself.
            if (needPb != null && !needPb.isEmpty() && needPb.contains(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            Log.d(TAG,s);
            // Each navigation empties the collected list and disables the cast button, so the list
            // holds only addresses seen since the latest page start.
            clearUrlList();
            mPageLoadingProgressBar.setVisibility(View.VISIBLE);
            // The favourite icon resets to unfilled until onPageFinished checks the title again.
            btn_cellect.setImageResource(R.mipmap.icon_collect);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // A certificate error cancels the load instead of proceeding.
            sslErrorHandler.cancel();
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        // Called for every resource a page requests, not only top-level pages, so both steps below
        // run for scripts, images and media as well. It may run off the UI thread, which is why
        // addUrlList posts its view updates.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
            //这里判断需要特殊处理的url
            String url = webResourceRequest.getUrl().toString();
            // A URL counts as media when it contains one of these extensions in all-lowercase or
            // all-uppercase. A mixed-case one such as ".Mp4" does not match.
            if(url!=null
                    && (url.contains(".m3u8") || url.contains(".M3U8") || url.contains(".MP4")||
                    url.contains(".mp4") || url.contains(".flv") || url.contains(".FLV")||
                    url.contains(".m3u") || url.contains(".M3U"))){

                // Nothing is collected on a blocked site.
                if (!needPbWeb(url)){
                    if (countStr(url, "http") == 1){
                        Log.i("WEBURL2", url);
                        addUrlList(url);
                    }else{
                        String m3u8Url = getM3U8Adress(url);

                        if (!Util.isEmpty(m3u8Url)){
                            addUrlList(m3u8Url);

                            Log.i("WEBURL2", m3u8Url);
                        }
                    }
                }
            }

            // Injection applies only to GET requests whose Accept header includes text/html, that
            // is, documents such as pages and iframes.
            Map<String, String> map = webResourceRequest.getRequestHeaders();
            if (map.get("Accept") != null && map.get("Accept").indexOf("text/html") > -1
                    && "GET".equals(webResourceRequest.getMethod())){
                String httpUrl = webResourceRequest.getUrl().toString();

                try {
                    // Skips the URL last seen by shouldOverrideUrlLoading, storage.html, favicons,
                    // and everything while mIframeUrl is null.
                    if (!httpUrl.equals(mIframeUrl)
                            && httpUrl.indexOf("/x/js/storage.html") < 0
                            && httpUrl.indexOf("favicon.ico") < 0
                            && mIframeUrl != null){

                        Log.d("webResourceRequest","succee");
                        // The page is fetched here with HttpURLConnection instead of by the
                        // WebView. The WebView's cookie for the URL and every header of the
                        // original request are therefore copied onto the connection.
                        String cookie = CookieManager.getInstance().getCookie(httpUrl);
                        HttpURLConnection connection = (HttpURLConnection)
                                new URL(httpUrl).openConnection();

                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            System.out.println(entry.getKey() + ":" + entry.getValue());
                            connection.addRequestProperty(entry.getKey(), entry.getValue());
                        }
                        // addRequestProperty adds a value rather than replacing one, so this user
                        // agent joins any User-Agent value already copied from the request
                        // headers.
                        connection.addRequestProperty("User-Agent", mUserAgent);
                        connection.addRequestProperty("Cookie", cookie);
                        connection.connect();

                        //返回的各种参数
                        Map<String, List<String>> head = connection.getHeaderFields();
                        // If the header map has no entry under this lowercase key, the call throws
                        // and the catch below hands the request back to the WebView.
                        String contentType = head.get("content-type").get(0);
                        System.out.println("content-type:" + contentType);
                        if (contentType.indexOf("text/html") > -1){
                            // Set-Cookie values from this fetch are written into the WebView's
                            // cookie store, because the WebView never sees this response.
                            List<String> list = head.get("Set-Cookie");
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    CookieManager.getInstance().setCookie(httpUrl, list.get(i));
                                }
                            }

                            // The whole body is read into memory in 1 KB chunks before it is
                            // decoded.
                            InputStream io = (InputStream) connection.getContent();
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byte[] bufSize = new byte[1024];
                            int size = 0;
                            while ((size = io.read(bufSize, 0, bufSize.length)) > 0) {
                                byteArrayOutputStream.write(bufSize, 0, size);
                            }
                            // The charset comes from the Content-Type header. For example,
                            // "text/html; charset=gbk; x=1" gives "gbk", and a header without
                            // charset= falls back to UTF-8. An unknown charset name throws and
                            // ends in the catch.
                            String charset = contentType.contains("charset=") ? contentType.substring(contentType.indexOf("charset=") + 8).split(";")[0].trim() : "UTF-8";
                            String result = new String(byteArrayOutputStream.toByteArray(), charset);
                            io.close();
                            byteArrayOutputStream.close();
                            connection.disconnect();

                            // The markup goes just before the first "</body>". A page without one,
                            // or with it at index 0, is left unmodified and handed back to the
                            // WebView, which requests it again.
                            int endIndex = result.indexOf("</body>");
                            if (endIndex > 0) {
                                StringBuilder sb = new StringBuilder(result);
                                // Inserted markup: a zero-size iframe, the itp.js asset inlined,
                                // and a script tag whose r parameter is the current time, so each
                                // load asks for that script anew.
                                sb.insert(endIndex,
                                        "<iframe class=\"QCAST_IFRAME\" " +
                                                "style=\"height: 0px;width: 0px\" frameborder=\"0\"></iframe>" +
                                                "<script>" + getFromAssets("itp.js") + "</script><script id=\"QCAST_IFRAME_SCRIPT\" " +
                                                "src=\"/qcast_723895782397917734917578.js?r=" + System.currentTimeMillis() + "\"></script>"
                                );
                                String documentStr = sb.toString();
                                Log.d("iframe",documentStr);
                                // The response is declared as utf-8, and String.getBytes() uses
                                // the platform default charset, which on Android is UTF-8. The
                                // declared and actual encodings therefore match whatever charset
                                // the original page used.
                                WebResourceResponse res = new WebResourceResponse("text/html", "utf-8",
                                        new ByteArrayInputStream(documentStr.getBytes()));
                                return(res);
                            }else{
                                return super.shouldInterceptRequest(view, httpUrl);
                            }
                        }else{
                            // Non-HTML responses are discarded here and fall through to the
                            // WebView, which requests the URL again.
                            connection.disconnect();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Default handling for every request not replaced above.
            return super.shouldInterceptRequest(view, webResourceRequest);

        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            //网页加载结束后

            setEditText();

            String title = webView.getTitle();

            // Favourite state is looked up by page title, not by URL, so pages with the same title
            // share it.
            if (isCollected(title)){
                btn_cellect.setImageResource(R.mipmap.icon_collected);
            }else{
                btn_cellect.setImageResource(R.mipmap.icon_collect);
            }

            if (mPageLoadingProgressBar.getVisibility() == View.VISIBLE) {
                mPageLoadingProgressBar.setVisibility(View.INVISIBLE);
            }
            if (urlData == null){
                urlData = new UrlData();
            }
            // urlData is replaced only when the finished URL differs from the stored one.
            if (!webView.getUrl().equals(urlData.getUrl())){
                urlData = new UrlData();
                urlData.setUrl(webView.getUrl());
            }
            // Build.VERSION.SDK is the API level as a string, so it is parsed before the
            // comparison.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                changGoForwardButton(webView);
            }

            // Resetting the timestamp makes castVideo ignore bridge calls for 1500 ms after each
            // page finishes.
            lastClickTime = System.currentTimeMillis();

            // The javascript: URL is built once from the itp.js asset and then reused. If the
            // asset cannot be read, it is just "javascript:".
            if (js == null || js.equals("")){
                js = "javascript:";
                js += getFromAssets("itp.js");
            }

            // On a blocked site the script is not run and the notice is shown. Everywhere else the
            // script runs on every finished page, including pages that shouldInterceptRequest
            // already modified.
            if (needPbWeb(s)){
                isPbWeb = true;
                tv_message.setVisibility(View.VISIBLE);
            }else{
                webView.loadUrl(js);
                isPbWeb = false;
                tv_message.setVisibility(View.GONE);
            }


            // The warning icon appears only when the home URL is on the domain checked here and
            // getX5WebViewExtension returns null. Tapping it offers to open a browser-core
            // download page.
            if (mHomeUrl.contains(".douyu.com")){
                if (mWebView.getX5WebViewExtension() != null){
                    iv_dyerorr.setVisibility(View.GONE);
                }else{
                    iv_dyerorr.setVisibility(View.VISIBLE);
                }
            }else{
                iv_dyerorr.setVisibility(View.GONE);
            }

            // A type 1 history row is saved on every finished load that has a non-empty title,
            // except the bare search URL. Reloading a page therefore adds another row.
            if (!s.equals("https://m.baidu.com/s?word=")
                    && webView.getTitle() != null
                    && !webView.getTitle().equals("")){
                //历史记录
                addLLHistoryData(webView.getTitle(),s,1);
            }
        }
    };

    /**
     * Returns true when the URL contains any entry of the comma-separated blocked list from
     * VApplication.getPBWeb. The list is split only when it contains a comma, so a single entry
     * without one never matches. An empty entry, as in ",a.com", matches every URL.
     */
    private boolean needPbWeb(String url){
        if (url != null && !url.equals("")){
            String pbWeb = VApplication.getPBWeb(BrowserActivity.this);
            if (pbWeb.contains(",")){
                String[] arrays = pbWeb.split(",");
                for (int i = 0; i < arrays.length; i++){
                    if (url.contains(arrays[i])){
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Builds and saves one LitePal row that also stores this visit's intent extras. The time is in
     * whole seconds. The type is 1 for history or 12 for a favourite, the values isCollected and
     * the collect button query.
     */
    private void addLLHistoryData(String name,String url, int type){
        LLHistoryData llHistoryData = new LLHistoryData();
        llHistoryData.setName(name);
        llHistoryData.setImg(img);
        llHistoryData.setTime(String.valueOf(System.currentTimeMillis()/1000));
        llHistoryData.setUrl(url);
        llHistoryData.setPingbi(needPb);
        llHistoryData.setGgtag(ggtag);
        llHistoryData.setIframe(ifram);
        llHistoryData.setIsllq(isllq);
        llHistoryData.setType(type);

        llHistoryData.save();
    }

    /**
     * True when a type 12 row has this name. A null or empty title is never counted as collected.
     */
    private boolean isCollected(String name){
        if (name != null && !name.equals("")){
            String where = " name = ? AND type = 12";

            //判断数据库中是否存在该站点
            List<LLHistoryData> list = DataSupport.where(where, name).find(LLHistoryData.class);
            if (list.size() > 0){
                return true;
            }
        }

        return false;
    }

    /**
     * Attaches the WebView to its container, installs the clients, settings and CASTAPI bridge,
     * and loads mIntentUrl, or mHomeUrl when that is null. It is called from onCreate outside
     * search mode, or from the Go button in search mode while the WebView has no parent, so it
     * runs at most once per activity.
     */
    @SuppressLint("NewApi")
    private void init() {
        windowManager = getWindowManager();
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 进度条
        initProgressBar();
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(new WebChromeClient() {
            IX5WebChromeClient.CustomViewCallback callback;
            View myNormalView;
            View myVideoView;

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // 进度条
                mPageLoadingProgressBar.setProgress(progress);
                // At 100 the bar is hidden. onPageStarted makes it visible again for the next
                // load.
                if (progress == 100) {
                    mPageLoadingProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (mPageLoadingProgressBar.getVisibility() == View.GONE) {
                        mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    }
                }
                mPageLoadingProgressBar.postInvalidate();

            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String msg, JsResult jsResult) {
                return super.onJsConfirm(webView, url, msg, jsResult);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                //将view添加到当前的windows中
                windowManager.addView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION));
                //设置全屏

                fullScreen(view);
                fullScreenLayer = view;
            }

            @Override
            public void onHideCustomView() {
                //退出全屏时会调用此方法
                windowManager.removeViewImmediate(fullScreenLayer);
                fullScreenLayer = null;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }
        });

        // No download ever happens here: both answers and a cancel only show a toast.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                TbsLog.d(TAG, "url: " + url);
                new AlertDialog.Builder(BrowserActivity.this)
                        .setTitle("下载提示")
                        .setMessage("有一个文件需要下载，是否下载?")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 确定
                                Toast.makeText(BrowserActivity.this, "暂不支持下载，请在浏览器中打开进行下载", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Toast.makeText(BrowserActivity.this, "拒绝下载", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Toast.makeText(BrowserActivity.this, "取消下载", Toast.LENGTH_SHORT).show();
                            }
                        }).show();
            }
        });

        //初始化webView
        WebSettings localWebSettings = mWebView.getSettings();
        localWebSettings.setAllowFileAccess(true);
        localWebSettings.setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        localWebSettings.setSupportZoom(true);
        localWebSettings.setBuiltInZoomControls(true);
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setSupportMultipleWindows(false);
        // 开启 Application APPCaches 功能
        localWebSettings.setAppCacheEnabled(true);
        // 设置是否支持 LocalStorage, 下面是开启 LocalStorage
        localWebSettings.setDomStorageEnabled(true);
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setGeolocationEnabled(true);
        // The app cache has no size limit. The cache, database and geolocation data are kept in
        // app-private directories.
        localWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        localWebSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        localWebSettings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        localWebSettings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE).getPath());
        localWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        long time = System.currentTimeMillis();

        if (mIntentUrl == null) {
            mWebView.loadUrl(mHomeUrl);
        } else {
            mWebView.loadUrl(mIntentUrl.toString());
        }
        mPageLoadingProgressBar.setVisibility(View.VISIBLE);
        //添加js调用
        mWebView.addJavascriptInterface(new JavascriptInterface(), "CASTAPI");
        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - time));
        // A CookieSyncManager instance must be created before getInstance().sync() can be called.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 获取 assets 目录的 文件
     *
     */
    public String getFromAssets(String fileName) {
        // Reads the asset with the platform default charset and joins its lines with no separator,
        // so line breaks are lost. Any failure, such as a missing file, returns an empty string.
        String result = "";
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(getResources().getAssets().open(fileName)))) {
            String line;
            while ((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void fullScreen(View view) {
        // Hides the status and navigation bars and lays the video view out as if they were absent.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * Looks up the toolbar views and makes this activity their click listener, so it must run
     * before anything uses mUrl or the buttons. Home and cast start disabled until a page or a
     * collected URL enables them.
     */
    private void initBtnListenser() {
        iv_return = findViewById(R.id.iv_return);
        mBack = findViewById(R.id.btnBack1);
        mForward = findViewById(R.id.btnForward1);
        mRefresh = findViewById(R.id.btn_refresh);
        btn_cellect = findViewById(R.id.btn_cellect);
        mHome = findViewById(R.id.btnHome1);
        mGo = findViewById(R.id.btnGo1);
        mUrl = findViewById(R.id.editUrl1);
        mTp = findViewById(R.id.btn_tp);
        iv_connect = findViewById(R.id.iv_connect);
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
            mBack.setAlpha(disable);
            mForward.setAlpha(disable);
            mHome.setAlpha(disable);
            mTp.setAlpha(disable);
        }
        mHome.setEnabled(false);
        mTp.setEnabled(false);

        btn_cellect.setOnClickListener(this);
        iv_connect.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mForward.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        mGo.setOnClickListener(this);
        mTp.setOnClickListener(this);
        mHome.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        iv_dyerorr.setOnClickListener(this);
        mUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                // On focus the Go button replaces the connect icon, and the field switches from
                // title to URL. On the home page the field is emptied and Go reads "首页", which
                // onClick treats as "load home".
                if (isFocus) {
                    mGo.setVisibility(View.VISIBLE);
                    iv_connect.setVisibility(View.GONE);
                    if (mWebView == null) {
                        mUrl.setText("");
                        mGo.setText("搜索");
                        return;
                    }
                    // Before any page has a URL, the field and the label stay as they are.
                    if (mWebView.getUrl() == null) {
                        return;
                    }
                    if (mWebView.getUrl().equalsIgnoreCase(mHomeUrl)) {
                        mUrl.setText("");
                        mGo.setText("首页");
                    } else {
                        mUrl.setText(mWebView.getUrl());
                        mGo.setText("进入");
                    }
                } else {
                    // On blur the title comes back, and the keyboard is hidden when editing is
                    // allowed.
                    mGo.setVisibility(View.GONE);
                    iv_connect.setVisibility(View.VISIBLE);
                    setEditText();

                    if (VApplication.isShowXM){
                        try{
                            InputMethodManager inputmanger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
                        }catch (Exception e){

                        }
                    }
                }
            }
        });
        mUrl.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String url = null;
                if (mUrl.getText() != null) {
                    url = mUrl.getText().toString();
                }
                // Outside search mode the Go label follows the field: "请输入网址" when it is empty and
                // "进入" otherwise. Typing therefore replaces the "首页" label.
                if (!isSearch){
                    if (url == null || mUrl.getText().toString().equalsIgnoreCase("")) {
                        mGo.setText("请输入网址");
                    } else {
                        mGo.setText("进入");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

    }

    /**
     * Shows the page title, truncated the same way as the intent name in onCreate. A null or empty
     * title leaves the field untouched.
     */
    private void setEditText(){
        if (mWebView == null) return;
        String text = mWebView.getTitle();
        if (text != null && text.length()>MAX_LENGTH){
            mUrl.setText(text.subSequence(0,MAX_LENGTH) + "...");
        }else{
            if (text != null && !text.isEmpty()){
                mUrl.setText(text);
            }
        }
    }


    //覆写返回事件,防止程序退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and leaves the activity only when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                    changGoForwardButton(mWebView);
                }
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the banner ad after it.
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                // The keyboard is hidden before the activity finishes.
                if (imm != null){
                    imm.hideSoftInputFromWindow(BrowserActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                }
                this.finish();
                break;
            case R.id.btnBack1:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;
            case R.id.btnForward1:
                if (mWebView != null && mWebView.canGoForward()) {
                    mWebView.goForward();
                }
                break;
            case R.id.btnGo1:
                // The Go button's label picks the action: "首页" loads the home page, and any other
                // label loads the field text.
                if (mGo.getText().toString().equals("首页")) {
                    mWebView.loadUrl(mHomeUrl);
                    mWebView.requestFocus();
                } else {
                    String url = mUrl.getText().toString().trim();
                    if (isSearch){
                        // The first Go in search mode attaches the WebView, which starts loading
                        // the home URL. The loadUrl call below then replaces that load.
                        if (mWebView.getParent() == null){
                            init();
                        }
                        if (Util.isHttpUrl(url)){
                            if (url.startsWith("http")){
                                mWebView.loadUrl(url);
                            }else{
                                mWebView.loadUrl("http://"+url);
                            }
                            mWebView.requestFocus();
                        }else{
                            if (url.startsWith("http://") || url.startsWith("https://")){
                                mWebView.loadUrl(url);
                            }else{
                                mWebView.loadUrl(mIntentUrl + url);
                            }
                            mWebView.requestFocus();
                        }
                    }else{
                        // Outside search mode the field text is loaded exactly as typed, with no
                        // scheme added.
                        mWebView.loadUrl(url);
                        mWebView.requestFocus();
                    }
                }
                break;
            case R.id.btnHome1:
                if (mWebView != null)
                    mWebView.loadUrl(mHomeUrl);
                break;
            case R.id.btn_refresh:
                if (mWebView != null)
                    mWebView.reload();
                break;
            case R.id.btn_cellect:
                // The current state comes from the title through isCollected, but the row that
                // changes is the first one with this URL. Removing a favourite moves that row back
                // to type 1. If no row has the URL, nothing changes and no toast is shown.
                if (isCollected(mWebView.getTitle())){
                    String where = " url = ? ";

                    //判断数据库中是否存在该站点
                    List<LLHistoryData> listq = DataSupport.where(where,mWebView.getUrl()).find(LLHistoryData.class);
                    if (listq.size() > 0){
                        listq.get(0).setType(1);
                        listq.get(0).save();

                        btn_cellect.setImageResource(R.mipmap.icon_collect);

                        Toast.makeText(BrowserActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    String where = " url = ? ";

                    //判断数据库中是否存在该站点
                    List<LLHistoryData> listz = DataSupport.where(where,mWebView.getUrl()).find(LLHistoryData.class);
                    // Adding a favourite reuses a history row with this URL, setting it to type 12
                    // with a fresh time, or inserts a new type 12 row when none exists.
                    if (listz.size() > 0){
                        listz.get(0).setType(12);
                        listz.get(0).setTime(String.valueOf(System.currentTimeMillis()/1000));
                        listz.get(0).save();

                        btn_cellect.setImageResource(R.mipmap.icon_collected);
                        Toast.makeText(BrowserActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    }else{
                        //数据库中不存在，新增一条数据
                        addLLHistoryData(mWebView.getTitle(),mWebView.getUrl(), 12);

                        btn_cellect.setImageResource(R.mipmap.icon_collected);
                        Toast.makeText(BrowserActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_tp://投屏列表
                // A blocked site gets a toast. Otherwise the dialog opens only when at least one
                // URL has been collected.
                if (isPbWeb){
                    Toast.makeText(BrowserActivity.this, "该网站不支持投屏，请安装该网站自家应用进行投屏", Toast.LENGTH_SHORT).show();
                }else{
                    if (urlList.size() > 0){
                        String webName = "";
                        if (mWebView != null){
                            webName = mWebView.getTitle();
                        }

                        showCountDialog(webName,urlList);
                    }
                }
                break;
            case R.id.iv_connect:
                startActivity(new Intent(BrowserActivity.this, DeviceListActivity.class));
                break;
            case R.id.iv_dyerorr:
                // Offers to load a browser-core download page. Accepting also makes that page the
                // home URL for the rest of this activity.
                new android.app.AlertDialog.Builder(BrowserActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("浏览器内核加载失败，需要手动下载，点击”安装线上内核“进行下载，是否下载？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    mIntentUrl = new URL("https://debugtbs.qq.com/");
                                    mHomeUrl = "https://debugtbs.qq.com/";

                                    if (mIntentUrl == null) {
                                        mWebView.loadUrl(mHomeUrl);
                                    } else {
                                        mWebView.loadUrl(mIntentUrl.toString());
                                    }
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create()
                        .show();
                break;
            default:
                break;
        }

    }

    /**
     * Shows the collected URLs, and choosing one casts it through the path VApplication.getTpType
     * selects. Type 1 hands a RemoteItem to ClingManager and opens MediaPlayActivity with this
     * visit's extras. Any other type opens Tp2Activity with the URL and the page title.
     */
    private void showCountDialog(String title,List<String> urlList){
        xiutanResultDialog = new XiutanResultDialog(BrowserActivity.this,title,urlList);

        xiutanResultDialog.setDialogClickListener(new XiutanResultDialog.OnDialogClickListener() {
            @Override
            public void onTpBtnClick(String url) {
                String webName = "";
                String webUrl = "";
                if (mWebView != null){
                    webName = mWebView.getTitle();
                    webUrl = mWebView.getUrl();
                }

                if (VApplication.getTpType(BrowserActivity.this) == 1){
                    RemoteItem remoteItem = new RemoteItem(
                            webName,
                            "p1302",
                            "",
                            0,
                            "",
                            "",
                            url
                    );

                    ClingManager.getInstance().setRemoteItem(remoteItem);
                    Intent intentTp = new Intent(BrowserActivity.this, MediaPlayActivity.class);
                    intentTp.putExtra("img", img);
                    intentTp.putExtra("weburl", webUrl);
                    intentTp.putExtra("pingbi", needPb);
                    intentTp.putExtra("ifram", ifram);
                    intentTp.putExtra("ggtag", ggtag);
                    intentTp.putExtra("isllq", isllq);
                    startActivity(intentTp);
                }else{
                    Intent intentTp = new Intent(BrowserActivity.this, Tp2Activity.class);
                    intentTp.putExtra("img", img);
                    intentTp.putExtra("weburl", webUrl);
                    intentTp.putExtra("url", url);
                    intentTp.putExtra("name", webName);
                    startActivity(intentTp);
                }
            }
        });
        xiutanResultDialog.show();
    }

    /**
     * Collected media URLs for the current page. It is a CopyOnWriteArrayList because request
     * callbacks add to it while the UI and the dialog read it.
     */
    private List<String> urlList;
    /**
     * Cached javascript: URL built from itp.js in onPageFinished.
     */
    String js;
    /**
     * Time of the last accepted castVideo call. onPageFinished and onResume also reset it.
     */
    private long lastClickTime;
    private static final int FAST_CLICK_DELAY_TIME = 1500;// 快速点击间隔

    //js调用类
    @SuppressLint({"JavascriptInterface"})
    public class JavascriptInterface {

        // Any result other than the exact string "true" clears isStart.
        @android.webkit.JavascriptInterface
        public void onFindVideoTagResult(String result) {
            Log.d("onFindVideoTagResult", result);
            if (!result.equals("true")) {
                isStart = false;
            }
        }

        @android.webkit.JavascriptInterface
        public void onCastVideoStart() {

            Log.e("JavascriptInterface", "onCastVideoStart");
            isStart = true;
        }

        @android.webkit.JavascriptInterface
        public void castVideo(String url) {
            // Bridge methods are not called on the UI thread. After the debounce, the work is
            // posted to the main looper, where it can touch views and start activities.
            Log.d("castVideo", "castVideo:" + url);

            //加一层判断,快速点击不会响应
            if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            Looper mainLooper = Looper.getMainLooper();
            Handler h = new Handler(mainLooper);
            h.post(new Runnable() {

                @Override
                public void run() {
                    // Empty and non-http URLs are rejected. An accepted URL is added to the list
                    // before casting, so the dialog shows it later.
                    if (url.isEmpty())
                        return;
                    if (!url.startsWith("http"))
                        return;
                    addUrlList(url);
                    String name = "";
                    String weburl = "";
                    if (mWebView != null) {
                        name = mWebView.getTitle();
                        weburl = mWebView.getUrl();
                    }
                    // A URL that contains ".html" is not cast directly. The dialog of collected
                    // addresses opens instead, or a toast when none were found.
                    if (!url.contains(".html")) {
                        if (VApplication.getTpType(BrowserActivity.this) == 1) {
                            RemoteItem remoteItem = new RemoteItem(
                                    name,
                                    "p1302",
                                    "",
                                    0,
                                    "",
                                    "",
                                    url
                            );

                            ClingManager.getInstance().setRemoteItem(remoteItem);
                            Intent intentTp = new Intent(BrowserActivity.this, MediaPlayActivity.class);
                            intentTp.putExtra("img", img);
                            intentTp.putExtra("weburl", weburl);
                            intentTp.putExtra("pingbi", needPb);
                            intentTp.putExtra("ifram", ifram);
                            intentTp.putExtra("ggtag", ggtag);
                            intentTp.putExtra("isllq", isllq);
                            startActivity(intentTp);
                        }else {
                            Intent intentTp = new Intent(BrowserActivity.this, Tp2Activity.class);
                            intentTp.putExtra("img", img);
                            intentTp.putExtra("weburl", weburl);
                            intentTp.putExtra("url", url);
                            intentTp.putExtra("name", name);
                            startActivity(intentTp);
                        }
                    } else {
                        //弹出弹框
                        if (urlList != null && urlList.size() > 0) {
                            showCountDialog(name,urlList);

                        } else {
                            Toast.makeText(BrowserActivity.this, "未获取到投屏地址，无法投屏", Toast.LENGTH_LONG).show();
                        }

                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void onVideoReady() {
        }

        @android.webkit.JavascriptInterface
        public void setUrlFilter(String str) {
            Log.d("setUrlFilter", "UrlFilter:" + str);
        }
    }

    private void addUrlList(String url) {
        try {
            // The plus sign is escaped first so URLDecoder keeps it instead of turning it into a
            // space: "a%20b+c" becomes "a b+c". If decoding fails, the raw URL is kept.
            url = URLDecoder.decode(url.replace("+", "%2B"), "UTF-8");
        }catch (UnsupportedEncodingException | IllegalArgumentException e){
            e.printStackTrace();
        }
        // Duplicates after decoding and strings without "://" are ignored. The cast button and
        // counter are updated on the UI thread, because this also runs from request callbacks.
        if (!urlList.contains(url) && url.contains("://")) {
            urlList.add(url);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTp.setAlpha(enable);
                    mTp.setEnabled(true);
                    tv_count.setText(urlList.size() + "");
                    tv_count.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private int mCurrentUrl;
    private final int mUrlStartNum = 0;
    /**
     * Set by the bridge callbacks onCastVideoStart and onFindVideoTagResult.
     */
    private boolean isStart = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the activity restarts the 1500 ms castVideo debounce window.
        lastClickTime = System.currentTimeMillis();
    }

    private void clearUrlList() {
        // The null check covers calls made before onCreate creates the list. Clearing also
        // disables the cast button and hides the counter on the UI thread.
        if (urlList != null) {
            urlList.clear();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTp.setAlpha(disable);
                    mTp.setEnabled(false);
                    tv_count.setText("0");
                    tv_count.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private boolean shouldOverrideUrlLoadingByApp(WebView view, String url) {
        // Returns true, which consumes the load, for any URL that does not start with http or ftp;
        // https is covered by the http prefix. Such URLs are parsed as intent URIs and their
        // component is cleared, but nothing is started here. A URL that fails to parse returns
        // false and goes on to the WebView.
        if (!(url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp"))) {
            Intent intent = null;
            try {
                intent = Intent.parseUri(url,
                        Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                return false;
            }
            intent.setComponent(null);
            return true;
        }
        return false;
    }

    /**
     * Cuts a media address out of a URL that contains other text around it. Everything after the
     * last occurrence of the first extension that matches is dropped, then everything before the
     * last remaining "http". Extensions are tried in the order shown, so a URL containing both
     * m3u8 and mp4 is cut at m3u8.
     */
    private String getM3U8Adress(String url) {
        if (Util.isEmpty(url)) return "";

        if (url.contains("m3u8")){
            String str1 = url.substring(0, url.lastIndexOf("m3u8") +  4);
            return str1.substring(str1.lastIndexOf("http"));
        }else if(url.contains("M3U8")){
            String str1 = url.substring(0, url.lastIndexOf("M3U8") +  4);
            return str1.substring(str1.lastIndexOf("http"));
        }else if(url.contains("mp4")){
            String str1 = url.substring(0, url.lastIndexOf("mp4") +  3);
            return str1.substring(str1.lastIndexOf("http"));
        }else if(url.contains("MP4")){
            String str1 = url.substring(0, url.lastIndexOf("MP4") +  3);
            return str1.substring(str1.lastIndexOf("http"));
        }else if(url.contains("flv")){
            String str1 = url.substring(0, url.lastIndexOf("flv") +  3);
            return str1.substring(str1.lastIndexOf("http"));
        }else if(url.contains("FLV")){
            String str1 = url.substring(0, url.lastIndexOf("FLV") +  3);
            return str1.substring(str1.lastIndexOf("http"));
        }else if(url.contains(".m3u")){
            String str1 = url.substring(0, url.lastIndexOf("m3u") +  3);
            return str1.substring(str1.lastIndexOf("http"));
        }

        return "";
    }

    public int countStr(String target, String str) {
        if (target.indexOf(str) == -1) {
            return 0;
        } else if (target.indexOf(str) != -1) {
            return 1 + countStr(target.substring(target.indexOf(str) + str.length()), str);
        }
        return 0;
    }

    //feed广告
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHight) {
        //step4:创建feed广告请求类型参数AdSlot,具体参数含义参考文档
        mExpressContainer.removeAllViews();
        // Requests one banner ad at the given accepted size. Once it loads it is rendered, and
        // bindAdListener places it into mExpressContainer only when rendering succeeds.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHight)
                .build();

        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // The banner rotates every 30 000 ms.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                if (mTTAd != null) {
                    mTTAd.render();
                }

            }
        });
    }

    /**
     * Attaches render callbacks that swap the rendered view into the container and the default
     * dislike handling. Only download-type ads also get a download listener, whose sole effect is
     * setting mHasShowDownloadActive.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView","render fail:" + (System.currentTimeMillis() - startTime));

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView","render suc:" + (System.currentTimeMillis() - startTime));
            //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * With customStyle false, as called here, the SDK's default dislike popup is used, and
     * choosing a reason empties the container. The custom path needs non-empty filter words and
     * otherwise attaches nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认个性化模板中默认dislike弹出样式
        ad.setDislikeCallback(BrowserActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }

}
