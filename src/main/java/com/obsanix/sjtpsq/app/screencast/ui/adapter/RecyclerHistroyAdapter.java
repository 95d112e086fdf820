/*
 * Binds HistoryData rows, the casts saved by saveHistory, into the browsing-history row layout,
 * reusing RecyclerLLHistroyAdapter's ViewHolder. Each row shows a Glide-loaded image or the
 * launcher icon, plus the name and the save time. Taps and long presses are reported by position
 * to one OnItemClickListener.
 */
package com.obsanix.sjtpsq.app.screencast.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.database.HistoryData;
import com.obsanix.sjtpsq.app.screencast.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 投屏记录列表, in the row layout and view holder of the browsing history.
 */
public class RecyclerHistroyAdapter extends RecyclerView.Adapter<RecyclerLLHistroyAdapter.ViewHolder> {
    private final Context mCtx;
    private final ArrayList<HistoryData> mList;
    private final RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ic_launcher);
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private OnItemClickListener mItemClickListener;

    public RecyclerHistroyAdapter(Context context, ArrayList<HistoryData> list) {
        mCtx = context;
        mList = list;
    }

    @NonNull
    @Override
    public RecyclerLLHistroyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerLLHistroyAdapter.ViewHolder(LayoutInflater.from(mCtx).inflate(R.layout.adpater_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerLLHistroyAdapter.ViewHolder holder, final int position) {
        HistoryData history = mList.get(position);
        // An empty or whitespace img falls back to the launcher icon, set directly, which also
        // replaces any image left in a recycled row. Otherwise the launcher icon is the
        // placeholder while Glide loads.
        if (!Util.isEmpty(history.getImg())) {
            Glide.with(mCtx).load(history.getImg()).apply(requestOptions).into(holder.iv_ico);
        } else {
            holder.iv_ico.setImageResource(R.mipmap.ic_launcher);
        }
        holder.tv_name.setText(history.getName());
        // time holds seconds. Timedate turns null or non-numeric text into an empty string, and
        // the row then reads just 時間 label 时间:.
        holder.tv_time.setText("时间:" + Util.Timedate(formatter, history.getTime()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so one set after binding still receives
                // clicks. position is the one captured when the row was bound.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener, returning false leaves the long press unconsumed. Returning
                // true otherwise keeps a plain click from firing after it.
                if (mItemClickListener == null) return false;
                mItemClickListener.onItemLongClick(position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
