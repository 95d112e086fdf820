/*
 * A settings-style screen. initData sets the title, caches the download directory and shows or
 * hides rows from VApplication flags. onResume checks the radio button that matches the stored
 * type. onClick receives every bound tap and routes it to an activity, the cache-clearing dialog,
 * the type setter, a store page, a share chooser or a version check. The check runs on a
 * GetSoftVersion thread, which fills version, current_version, URL and txtcontent before it posts
 * what 4 to mHandler. handleMessage then calls updateVersion on the main thread, which reads those
 * fields.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.VApplication;
import com.obsanix.sjtpsq.app.screencast.base.BaseFragment;
import com.obsanix.sjtpsq.app.screencast.utils.CustomAlertDialog;
import com.obsanix.sjtpsq.app.screencast.utils.Util;

import java.io.File;

public class FragMore extends BaseFragment implements View.OnClickListener {
    public static final String ARG_PLANET_NUMBER = "planet_number";
    public static final String IS_HISTROY = "ishistory";

    @BindView(R.id.ll_pj)
    LinearLayout ll_pj;

    @BindView(R.id.bannerContainer)
    ViewGroup bannerContainer;

    @BindView(R.id.radio_group)
    RadioGroup radio_group;

    @BindView(R.id.rd_one)
    RadioButton rd_one;

    @BindView(R.id.rd_two)
    RadioButton rd_two;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.rl_loadx5)
    LinearLayout rl_loadx5;

    View rootView;
    Intent intent;

    /**
     * Null until initData sets it from VApplication.getDownloadDir; deleteCache removes the whole
     * tree at this path.
     */
    String path = null;

    /**
     * Handler created on the fragment's main thread, so the version-check thread can post what 4
     * here to show the update dialog on the UI thread. Nothing assigns the progressDialog field,
     * so cases 2 and 7 find no dialog to dismiss.
     */
    private Handler mHandler = new Handler() {
        ProgressDialog progressDialog;
        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 7:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getActivity(), "您的版本已经是最新版本", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    updateVersion(current_version, version);
                    break;
            }
        }
    };

    /**
     * Written by the version thread: index 0 is the new version name, 1 the download URL, 2 the
     * change notes, and an optional 3 goes to isOpenCp.
     */
    private String[] versionInfo;
    private String isOpenCp;
    private String URL;
    /**
     * Both start empty; the version thread fills them before it sends what 4, so updateVersion
     * sees the values from the latest check.
     */
    private String version = "";
    private String current_version = "";
    private Intent jlIntent;
    private String txtcontent;


    @Override
    protected int getLayoutRes() {
        return R.layout.frag_more;
    }

    @Override
    protected void initData(View view) {
        // Needs the bound views, since it writes tv_title straight away.
        tv_title.setText("我");
        path = VApplication.getDownloadDir();
        // ll_pj is shown only while VApplication.isShowAd is true, and rl_loadx5 only while
        // VApplication.isX5Load is false.
        if (VApplication.isShowAd) {
            ll_pj.setVisibility(View.VISIBLE);
        } else {
            ll_pj.setVisibility(View.GONE);
        }

        if (VApplication.isX5Load) {
            rl_loadx5.setVisibility(View.GONE);
        } else {
            rl_loadx5.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The radio buttons are null before binding and after unbind clears them, so the sync is
        // skipped then.
        if (rd_one == null || rd_two == null) {
            return;
        }
        // A stored type of 1 checks rd_one; any other value, 2 included, checks rd_two.
        if (VApplication.getTpType(getActivity()) == 1) {
            rd_one.setChecked(true);
        } else {
            rd_two.setChecked(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending messages; a what 4 that the version thread sends later is dropped by
        // handleMessage once the fragment has left its activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Deletes depth first: a file goes at once, a directory has each child removed before itself,
     * because File.delete only removes an empty directory. For a directory a holding file b,
     * deleteFile(b) runs before a is deleted.
     */
    public void deleteFile(File file) {
        if (file.exists()) {                    //判断文件是否存在
            if (file.isFile()) {                //判断是否是文件
                file.delete();                  //删除文件
            } else if (file.isDirectory()) {               //否则如果它是一个目录
                File[] files = file.listFiles();           //声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {   //遍历目录下所有的文件
                    deleteFile(files[i]);             //把每个文件用这个方法进行迭代
                }
            }
            file.delete();
        }
    }

    /**
     * Only the confirm button deletes; the cancel button has a null listener and just dismisses
     * the dialog.
     */
    private void deleteCache() {
        new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示").setMessage("清除书籍缓存之后，将无法恢复，是否清除？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File f = new File(path);
                        // A missing directory shows no toast at all. deleteFile removes the
                        // directory at path itself along with its contents. A runtime exception
                        // raised during the walk shows the failure toast instead.
                        if (f.exists()) {
                            try {
                                //删除
                                deleteFile(f);
                                Toast.makeText(getActivity(), "清理完成", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "清理失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }).setNegativeButton("取消", null).create().show();
    }


    @OnClick({R.id.rl_tpbz, R.id.rl_yjfk, R.id.rl_checknew, R.id.rl_pingjia,
            R.id.rl_share, R.id.rl_about, R.id.rl_qchc, R.id.rl_llls, R.id.ll_ljtp,
            R.id.rd_one, R.id.rd_two, R.id.rl_loadx5})
    @Override
    public void onClick(View v) {
        // An id with no case here does nothing; every id in the OnClick list above needs a case.
        switch (v.getId()) {
            case R.id.rl_tpbz:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.rl_yjfk:
                startActivity(new Intent(getActivity(), AdviceActivity.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.rl_llls:
                startActivity(new Intent(getActivity(), MyCollectActivity.class));
                break;
            case R.id.ll_ljtp:
                startActivity(new Intent(getActivity(), TpUrlActivity.class));
                break;
            case R.id.rl_qchc:
                deleteCache();
                break;

            case R.id.rd_one:
                // Stored so that onResume can check the matching button again the next time the
                // screen shows.
                VApplication.setTpType(getActivity(), 1);
                break;

            case R.id.rd_two:
                VApplication.setTpType(getActivity(), 2);
                break;

            case R.id.rl_loadx5:
                // Opens BrowserActivity on a fixed page, passing empty strings and 0 for its other
                // extras.
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("weburl", "https://debugtbs.qq.com/");
                intent.putExtra("name", "下载浏览器内核");
                intent.putExtra("pingbi", "");
                intent.putExtra("ifram", "");
                intent.putExtra("img", "");
                intent.putExtra("ggtag", "");
                intent.putExtra("isllq", 0);
                startActivity(intent);
                break;

            case R.id.rl_pingjia:
                // The store page opens only while VApplication.isShowXM is true; otherwise the tap
                // does nothing.
                if (VApplication.isShowXM) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + getActivity().getApplicationInfo().packageName)));
                }
                break;

            case R.id.rl_checknew:
                // With isShowAd false no network check runs, and the up-to-date toast is shown
                // directly.
                if (VApplication.isShowAd) {
                    // Each tap starts a new thread; the result comes back through mHandler.
                    GetSoftVersion softversion = new GetSoftVersion();
                    softversion.start();
                } else {
                    Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rl_share:
                // Passes no image path, so shareMsg sends plain text.
                shareMsg(getActivity(), this.getString(R.string.app_name), "分享",
                        this.getString(R.string.app_share), null);
                break;
        }
    }

    public void shareMsg(Context context, String activityTitle, String msgTitle, String msgText,
                         String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            if (f.exists() && f.isFile()) {
                intent.setType("image/*");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra("sms_body", msgText);
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, activityTitle));
    }

    /**
     * Called only from mHandler what 4, after the version thread has set URL and txtcontent. The
     * parameters shadow the fields of the same names.
     */
    private void updateVersion(String current_version, String version) {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity()) {

            @Override
            public void onRightBtnClick() {
                super.onRightBtnClick();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(URL);
                intent.setData(content_url);
                startActivity(intent);
            }
        };
        // Tapping outside does not close the dialog; it closes through its buttons.
        customAlertDialog.setCanceledOnTouchOutside(false);
        // A line break follows each semicolon in the notes, so "a;b" is shown as "a;" and "b" on
        // separate lines.
        customAlertDialog.setMsg("当前版本:" + current_version + ", " + "有新版本:" + version + ", " + "是否更新？" + "\r\n " + "\r\n" + "更新内容:" + "\r\n" + txtcontent.replace(";", ";\r\n"));
        customAlertDialog.show();
    }

    /**
     * Version check off the main thread. Looper.prepare lets code on this thread create Handlers
     * or Toasts; the looper is quit before it loops, so the thread ends on every path. The
     * context is taken when the check starts, as the fragment may leave its activity meanwhile.
     */
    private class GetSoftVersion extends Thread {
        private final Context context = getActivity().getApplicationContext();

        @Override
        public void run() {
            Looper.prepare();
            String localurl = "https://update.example/videoxml/sjtpsq.txt";
            // A null bundle, or one without a Result key, skips the comparison and sends no
            // message.
            Bundle bundle = Util.getSoftVersion(localurl);
            if (bundle != null && bundle.containsKey("Result")) {
                String result = bundle.getString("Result");
                // A Result of "0" ends the check with no message, so no dialog and no toast
                // appear.
                if (result.equals("0")) {
                    return;
                } else {
                    // The array must hold at least three entries for these reads.
                    versionInfo = bundle.getStringArray("versionInfo");
                    URL = versionInfo[1];
                    version = versionInfo[0];
                    txtcontent = versionInfo[2];
                    if (versionInfo.length > 3) {
                        isOpenCp = versionInfo[3];
                    }
                }
                //获取软件版本名称，对应AndroidManifest.xml下android:versionName
                int major;
                int minor;
                int realize;
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packInfo = null;
                try {
                    packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Stored in the field so that updateVersion can show it as the current version.
                current_version = packInfo.versionName;
                // The dot is escaped because split takes a regex; "1.2.3" becomes ["1", "2", "3"].
                // Both names need at least three parts.
                String[] current_versions = current_version.split("\\.");
                String[] versions = version.split("\\.");

                // Only the local parts fall back to 0 when not numeric, for example "3-beta"
                // becomes 0. The remote parts in versions are parsed without a catch.
                try {
                    major = Integer.valueOf(current_versions[0]);
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                    major = 0;
                }
                try {
                    minor = Integer.valueOf(current_versions[1]);
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                    minor = 0;
                }
                try {
                    realize = Integer.valueOf(current_versions[2]);
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                    realize = 0;
                }

                // Compares major, then minor, then the third part. It posts what 4 at the first
                // part where the local number is lower and stops at the first where it is higher.
                // Local 1.2.3 against remote 1.3.0 posts at minor (2 < 3); against 1.2.3 it
                // reaches realize >= 3 and returns.
                if (major < Integer.valueOf(versions[0])) {
                    mHandler.sendEmptyMessage(4);
                } else if (major > Integer.valueOf(versions[0])) {
                    return;
                } else {
                    if (minor < Integer.valueOf(versions[1])) {
                        mHandler.sendEmptyMessage(4);
                    } else if (minor > Integer.valueOf(versions[1])) {
                        return;
                    } else {
                        if (realize >= Integer.valueOf(versions[2])) {
                            return;
                        } else {
                            mHandler.sendEmptyMessage(4);
                        }
                    }
                }
            }
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

}
