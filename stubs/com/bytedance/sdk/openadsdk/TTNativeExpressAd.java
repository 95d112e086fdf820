/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: a plain
 * stand-in with only the members this app calls. It serves one plain placeholder banner, made
 * here, and fetches nothing.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The placeholder banner: a plain coloured bar with the word "广告" and a close mark. The close
 * mark offers the dislike reasons, through the app's own dialog when one is set.
 */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private static final String[] REASONS = {"不感兴趣", "重复出现", "内容质量差"};
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener interactionListener;
    private TTDislikeDialogAbstract dislikeDialog;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /**
     * The interval is ignored and the one placeholder banner never rotates, whereas the SDK's
     * express banner uses it as the carousel interval.
     */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * Always reports the browser type, whereas the SDK reports the type of the ad it loaded.
     */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /**
     * The listener is dropped and no download progress is ever reported, unlike the SDK's
     * download-type ads.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * These reasons are fixed, while the SDK takes them from the fetched ad.
     */
    public DislikeInfo getDislikeInfo() {
        List<FilterWord> words = new ArrayList<>();
        for (String reason : REASONS) {
            words.add(new FilterWord(reason));
        }
        return new DislikeInfo(words);
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    /**
     * Rendering finishes inside this call, with the slot's own size reported as the rendered size,
     * whereas the SDK renders asynchronously and reports later.
     */
    public void render() {
        LinearLayout banner = new LinearLayout(context);
        banner.setBackgroundColor(0xFFFFE082);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(0xFF3E2723);
        label.setPadding(24, 24, 24, 24);
        banner.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(0xFF3E2723);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDislike();
            }
        });
        banner.addView(close);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.onAdClicked(v, getInteractionType());
            }
        });
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(banner, slot.width, slot.height);
            interactionListener.onAdShow(banner, getInteractionType());
        }
    }

    private void showDislike() {
        if (dislikeDialog != null) {
            dislikeDialog.show();
        } else if (dislikeCallback != null) {
            dislikeCallback.onShow();
            new AlertDialog.Builder(dislikeActivity)
                    .setItems(REASONS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            dislikeCallback.onSelected(which, REASONS[which], false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            dislikeCallback.onCancel();
                        }
                    })
                    .show();
        }
    }

    public void destroy() {
        interactionListener = null;
    }
}
