/*
 * Hosts two tab fragments in one container and switches between them from the bottom bar. Both
 * fragments are added once in initData and afterwards only shown or hidden, so each keeps its view
 * and state across switches. The tab TextViews' selected state marks the active tab.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.base.BaseActivity;

/**
 * The launcher screen: the home tab and the "我" tab, switched from the bottom bar.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private Fragment homeFragment;
    private Fragment moreFragment;
    private TextView tabHome;
    private TextView tabMore;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        tabHome = findViewById(R.id.tab_home);
        tabMore = findViewById(R.id.tab_more);
        homeFragment = HomeFragment.newInstance();
        moreFragment = new FragMore();
        // commitNow attaches both fragments before the first click can toggle them, and the more
        // tab starts hidden.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, homeFragment)
                .add(R.id.fl_content, moreFragment)
                .hide(moreFragment)
                .commitNow();
        tabHome.setSelected(true);
    }

    @Override
    protected void initListener() {
        tabHome.setOnClickListener(this);
        tabMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than tab_home counts as the more tab.
        boolean home = v.getId() == R.id.tab_home;
        getSupportFragmentManager().beginTransaction()
                .show(home ? homeFragment : moreFragment)
                .hide(home ? moreFragment : homeFragment)
                .commit();
        tabHome.setSelected(home);
        tabMore.setSelected(!home);
    }
}
