/*
 * About screen. It titles the toolbar, makes the back arrow finish the activity and shows the
 * installed version name. Tapping tv_fwxy opens a dialog with the service_terms text and one
 * button that simply closes it.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.base.BaseActivity;

/**
 * 关于我们: the app's version, and its service terms behind tv_fwxy.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.widget_toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_version)
    TextView tv_version;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_about;
    }

    @Override
    protected void initData() {
        toolbar.setTitle("关于我们");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // The version is read from the package manager at run time. If the lookup throws, the
            // stack trace is printed and the text keeps its layout value.
            tv_version.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    @OnClick({R.id.tv_fwxy})
    public void onClick(View v) {
        new AlertDialog.Builder(this)
                .setTitle("服务协议")
                .setMessage(R.string.service_terms)
                .setPositiveButton("确定", null)
                .show();
    }
}
