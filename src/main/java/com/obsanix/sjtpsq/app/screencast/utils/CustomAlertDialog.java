/*
 * Two-button alert dialog built from an inflated layout whose views are looked up once in the
 * constructor, so the chained setters can be called right after construction. Each setter returns
 * the dialog, which lets titles, messages, button texts and colors be set in one expression. A
 * click on either button first dismisses the dialog and then calls an empty hook, which a subclass
 * overrides to react. The back key is ignored.
 */
package com.obsanix.sjtpsq.app.screencast.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.obsanix.sjtpsq.app.screencast.R;

public class CustomAlertDialog extends Dialog implements
        View.OnClickListener{
    private Context mContext;
    private TextView titleTV, msgTV;
    private Button leftBtn, rightBtn;
    private View diView;


    public CustomAlertDialog(Context context) {
        super(context, R.style.SW_Dialog);
        mContext = context;
        initDialog();
    }

    /**
     * Must run before any setter, because every setter dereferences the views found here; the
     * layout is inflated without a parent and attached only through setContentView.
     */
    private void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_custom_alert, null);
        setContentView(view);

        titleTV = view.findViewById(R.id.tv_title);
        msgTV = view.findViewById(R.id.tv_msg);
        leftBtn = view.findViewById(R.id.btn_alert_left);
        rightBtn = view.findViewById(R.id.btn_alert_right);
        diView = view.findViewById(R.id.di_line);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    public CustomAlertDialog setCusTitle(int resId) {

        titleTV.setText(resId);
        return this;
    }

    public CustomAlertDialog setMsg(int resId) {

        msgTV.setVisibility(View.VISIBLE);
        msgTV.setText(resId);
        return this;
    }

    public CustomAlertDialog setMsg(CharSequence msg) {
        msgTV.setVisibility(View.VISIBLE);
        msgTV.setText(msg);
        return this;
    }

    public CustomAlertDialog setLeftBtnText(int resId) {
        leftBtn.setText(resId);
        return this;
    }

    public CustomAlertDialog setRightBtnText(int resId) {
        rightBtn.setText(resId);
        return this;
    }

    public CustomAlertDialog setLeftBtnColor(@ColorInt int color){

        leftBtn.setTextColor(color);
        return this;
    }

    public CustomAlertDialog setRightBtnColor(@ColorInt int color){
        rightBtn.setTextColor(color);
        return this;
    }

    /**
     * Hiding the left button also hides the divider and gives the right button the bottom
     * background, so it stands alone.
     */
    public void setLeftButtonVisible(boolean visible) {
        leftBtn.setVisibility(visible?View.VISIBLE:View.GONE);
        diView.setVisibility(visible?View.VISIBLE:View.GONE);
        if (!visible) {
            rightBtn.setBackgroundResource(R.drawable.btn_dialog_bottom);
        }
    }

    /**
     * Empty hook for subclasses; it runs after dismiss, so the dialog is already closing when it
     * executes.
     */
    public void onLeftBtnClick() {

    }

    public void onRightBtnClick() {

    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id; a click from any other view falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_alert_left:
                this.dismiss();
                onLeftBtnClick();
                break;
            case R.id.btn_alert_right:
                this.dismiss();
                onRightBtnClick();
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
