/*
 * Single enum instance that shows one custom-layout toast at a time. Each call cancels the held
 * toast, then builds a new, centered, short toast around an inflated text view and keeps it until
 * the next call or cancelToast.
 */
package com.obsanix.sjtpsq.app.screencast.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obsanix.sjtpsq.app.screencast.R;

/**
 * @desc :用于自定义显示Toast的类
 */
public enum CustomToast {
    INSTANCE;
    private Toast mToast;
    private TextView mTvToast;

    public void showToast(Context context, String msg) {
        cancelToast();

        mToast = new Toast(context);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);

        View layout = LayoutInflater.from(context).inflate(R.layout.toast_custom_common, null);  //加载布局
        mTvToast = layout.findViewById(R.id.tvCustomToast);

        mToast.setView(layout);
        mTvToast.setText(msg);
        mToast.show();
    }

    public void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /**
     * Does nothing when no toast is held; clearing both references lets the next show start fresh.
     */
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
            mTvToast = null;
        }
    }
}
