/*
 * Shows a titled list of URLs in a dialog. Each row's cast button closes the dialog and passes
 * that row's URL to the listener, if one is set.
 */
package com.obsanix.sjtpsq.app.screencast.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obsanix.sjtpsq.app.screencast.R;

import java.util.List;

/**
 * 嗅探结果: the video addresses found on the page, each with its cast button.
 */
public class XiutanResultDialog extends Dialog {
    /**
     * Receives the URL of the row whose cast button was pressed, after the dialog has already been
     * dismissed.
     */
    public interface OnDialogClickListener {
        void onTpBtnClick(String url);
    }

    /**
     * Read only when a button is clicked, so it may be set after construction; while it is null a
     * click just dismisses the dialog.
     */
    private OnDialogClickListener dialogClickListener;

    public XiutanResultDialog(Context context, String title, final List<String> urlList) {
        super(context, R.style.SW_Dialog);
        setContentView(R.layout.dialog_xiutan);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ListView listView = findViewById(R.id.lv_url);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_xiutan, R.id.tv_url, urlList) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Set again on every bind, so a recycled convertView reports its current position
                // rather than the one it was first built for.
                view.findViewById(R.id.btn_cast).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before the callback, so the dialog closes even when no
                        // listener is set or the listener throws.
                        dismiss();
                        if (dialogClickListener != null) {
                            dialogClickListener.onTpBtnClick(urlList.get(position));
                        }
                    }
                });
                return view;
            }
        });
    }

    public void setDialogClickListener(OnDialogClickListener listener) {
        dialogClickListener = listener;
    }
}
