/*
 * Checks a typed link and adds a scheme when it lacks one. It then sends the link to one of two
 * cast screens, chosen by the app's cast type. Type 1 stores a RemoteItem in ClingManager and
 * opens MediaPlayActivity; any other value opens Tp2Activity with the link and name as extras.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.VApplication;
import com.obsanix.sjtpsq.app.screencast.base.BaseActivity;
import com.obsanix.sjtpsq.app.screencast.entity.RemoteItem;
import com.obsanix.sjtpsq.app.screencast.manager.ClingManager;
import com.obsanix.sjtpsq.app.screencast.utils.Util;

/**
 * 链接投屏: casts a typed video link the way the browser casts a found one.
 */
public class TpUrlActivity extends BaseActivity {
    /**
     * Used as the toolbar title and as the saved item's name, so every history row from this
     * screen carries this name.
     */
    private static final String NAME = "链接投屏";
    private EditText et_url;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_tp_url;
    }

    @Override
    protected void initData() {
        Toolbar toolbar = findViewById(R.id.widget_toolbar);
        toolbar.setTitle(NAME);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_url = findViewById(R.id.et_url);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_tp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cast(et_url.getText().toString().trim());
            }
        });
    }

    private void cast(String url) {
        if (Util.isEmpty(url)) {
            Toast.makeText(this, "请输入视频链接", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Util.isHttpUrl(url)) {
            Toast.makeText(this, "请输入正确的视频链接", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        Intent intent;
        if (VApplication.getTpType(this) == 1) {
            // MediaPlayActivity reads its item from ClingManager rather than from the Intent, so
            // the item must be set before that screen starts.
            ClingManager.getInstance().setRemoteItem(new RemoteItem(NAME, "p1302", "", 0, "", "", url));
            intent = new Intent(this, MediaPlayActivity.class);
        } else {
            intent = new Intent(this, Tp2Activity.class);
            intent.putExtra(HomeFragment.URL, url);
            intent.putExtra(HomeFragment.NAME, NAME);
        }
        // Put for both screens because saveHistory reads WEBURL when either one opens.
        intent.putExtra(HomeFragment.WEBURL, url);
        startActivity(intent);
    }
}
