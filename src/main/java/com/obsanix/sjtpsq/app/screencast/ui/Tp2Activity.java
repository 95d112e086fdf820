/*
 * Shows the name and video link handed in by Intent and records the cast in history through
 * MediaPlayActivity.saveHistory as soon as the screen opens. The play button hands the link to
 * VideoViewDemo.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.base.BaseActivity;

/**
 * 投屏方式二: plays the found video full screen in the app's own player, for a TV that shows this
 * phone's screen through the system's screen cast.
 */
public class Tp2Activity extends BaseActivity {
    @Override
    protected int getLayoutRes() {
        return R.layout.act_tp2;
    }

    @Override
    protected void initData() {
        Toolbar toolbar = findViewById(R.id.widget_toolbar);
        toolbar.setTitle("播放器投屏");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra(HomeFragment.NAME));
        ((TextView) findViewById(R.id.tv_url)).setText(getIntent().getStringExtra(HomeFragment.URL));
        // Extras the caller did not put, such as IMG from TpUrlActivity, are saved as null.
        MediaPlayActivity.saveHistory(getIntent(), getIntent().getStringExtra(HomeFragment.NAME));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Tp2Activity.this, VideoViewDemo.class);
                // VideoViewDemo receives the link and name under its own keys, url and filename,
                // not the HomeFragment ones. Both are read afresh from this activity's Intent at
                // each click.
                intent.putExtra("url", getIntent().getStringExtra(HomeFragment.URL));
                intent.putExtra("filename", getIntent().getStringExtra(HomeFragment.NAME));
                startActivity(intent);
            }
        });
    }
}
