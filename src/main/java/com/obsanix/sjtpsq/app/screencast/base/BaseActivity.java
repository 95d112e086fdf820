/*
 * Base for the app's activities. onCreate sets the subclass's layout, binds its views, then calls
 * initData and initListener in that order; onDestroy releases the bindings.
 */
package com.obsanix.sjtpsq.app.screencast.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the layout of getLayoutRes, binds the views with ButterKnife, then runs initData and
 * initListener.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; initData can then rely on the bound fields.
        unbinder = ButterKnife.bind(this);
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    protected abstract int getLayoutRes();

    protected abstract void initData();

    protected abstract void initListener();
}
