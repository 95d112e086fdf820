/*
 * Lists the browser's saved pages of one type from the LitePal table of LLHistoryData, and a radio
 * group switches between type 12 and type 1. load() re-queries and builds a fresh adapter on every
 * resume and type change, so pages saved or deleted elsewhere appear on return. A tap reopens
 * BrowserActivity with the row's saved extras. A long press asks for confirmation, deletes the
 * row, then reloads.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.base.BaseActivity;
import com.obsanix.sjtpsq.app.screencast.database.LLHistoryData;
import com.obsanix.sjtpsq.app.screencast.ui.adapter.RecyclerLLHistroyAdapter;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;

/**
 * 收藏 (type 12) and 浏览记录 (type 1) of the browser, newest first: a tap reopens the page, a long
 * press deletes it.
 */
public class MyCollectActivity extends BaseActivity {
    private RecyclerView rv_list;
    private TextView tv_empty;
    /**
     * Starts at 12, so the list opens on 收藏 until the radio group changes it.
     */
    private int type = 12;
    private ArrayList<LLHistoryData> mList;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_collect;
    }

    @Override
    protected void initData() {
        Toolbar toolbar = findViewById(R.id.widget_toolbar);
        toolbar.setTitle("历史与收藏");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_list = findViewById(R.id.rv_list);
        tv_empty = findViewById(R.id.tv_empty);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListener() {
        ((RadioGroup) findViewById(R.id.rg_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked button other than rb_collect selects type 1.
                type = checkedId == R.id.rb_collect ? 12 : 1;
                load();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first show, since initData only sets up the views.
        load();
    }

    private void load() {
        // The ordering is appended inside the where clause, so rows come back by descending id,
        // newest saved first. type is passed as a string argument.
        mList = (ArrayList<LLHistoryData>) DataSupport.where("type = ? order by id desc", String.valueOf(type))
                .find(LLHistoryData.class);
        tv_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        // The listeners read mList, which this call has just replaced, so a position indexes the
        // same list this adapter shows.
        RecyclerLLHistroyAdapter adapter = new RecyclerLLHistroyAdapter(this, mList);
        adapter.setItemClickListener(new RecyclerLLHistroyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LLHistoryData data = mList.get(position);
                Intent intent = new Intent(MyCollectActivity.this, BrowserActivity.class);
                // Each saved field goes back under its HomeFragment key, the same keys saveHistory
                // reads from a cast's Intent.
                intent.putExtra(HomeFragment.WEBURL, data.getUrl());
                intent.putExtra(HomeFragment.NAME, data.getName());
                intent.putExtra(HomeFragment.PINGBI, data.getPingbi());
                intent.putExtra(HomeFragment.IFRAM, data.getIframe());
                intent.putExtra(HomeFragment.IMG, data.getImg());
                intent.putExtra(HomeFragment.GGTAG, data.getGgtag());
                intent.putExtra(HomeFragment.ISLLQ, data.getIsllq());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
                // data is captured now, so the dialog deletes the row that was pressed even if the
                // list reloads before the user confirms.
                final LLHistoryData data = mList.get(position);
                new AlertDialog.Builder(MyCollectActivity.this)
                        .setTitle("删除提示").setMessage("删除后无法恢复，是否删除？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by the row's database id, then load() rebuilds the list
                                // and the empty hint.
                                DataSupport.delete(LLHistoryData.class, data.getId());
                                load();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        rv_list.setAdapter(adapter);
    }
}
