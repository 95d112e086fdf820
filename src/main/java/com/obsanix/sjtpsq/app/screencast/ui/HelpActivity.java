/*
 * A help screen. initData gives the toolbar a title, sets it as the action bar with a back arrow
 * that finishes the activity, and has Glide load six bundled mipmap images into the six bound
 * image views. getLayoutRes supplies the layout that these views are bound from.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.base.BaseActivity;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.widget_toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_devicelist)
    ImageView iv_devicelist;
    @BindView(R.id.iv_succse)
    ImageView iv_succse;
    @BindView(R.id.iv_device1)
    ImageView iv_device1;
    @BindView(R.id.iv_device2)
    ImageView iv_device2;
    @BindView(R.id.iv_tydevice)
    ImageView iv_tydevice;
    @BindView(R.id.iv_tyfinish)
    ImageView iv_tyfinish;


    @Override
    protected void initData() {
        toolbar.setTitle("投屏帮助");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Glide.with(this) ties each load to this activity's lifecycle, so unfinished loads stop
        // when the activity is destroyed.
        Glide.with(this)
                .load(R.mipmap.help_devicelist)
                .into(iv_devicelist);

        Glide.with(this)
                .load(R.mipmap.help_succse)
                .into(iv_succse);

        Glide.with(this)
                .load(R.mipmap.help_device1)
                .into(iv_device1);

        Glide.with(this)
                .load(R.mipmap.help_device2)
                .into(iv_device2);

        Glide.with(this)
                .load(R.mipmap.help_tydevice)
                .into(iv_tydevice);
        Glide.with(this)
                .load(R.mipmap.help_tyfinish)
                .into(iv_tyfinish);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_help;
    }

    @Override
    protected void initListener() {

    }
}
