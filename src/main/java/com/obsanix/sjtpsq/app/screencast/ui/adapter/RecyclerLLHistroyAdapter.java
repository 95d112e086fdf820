/*
 * Lists LLHistoryData records as rows, each with a Glide-loaded image, a name and a formatted
 * time. Taps and long presses are forwarded by position to an optional OnItemClickListener. The
 * caller's list is used directly, and rows are inflated from one layout and bound through
 * ViewHolder.
 */
package com.obsanix.sjtpsq.app.screencast.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.database.LLHistoryData;
import com.obsanix.sjtpsq.app.screencast.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RecyclerLLHistroyAdapter extends RecyclerView.Adapter<RecyclerLLHistroyAdapter.ViewHolder> {
    RequestOptions requestOptions; //设置参数
    Context mCtx;
    LayoutInflater mLayoutInflater;
    ArrayList<LLHistoryData> mList;
    /**
     * The pattern is year, month and day with Chinese unit characters, followed by 24-hour hours
     * and minutes. The formatter is built once with the default locale and passed, with each row's
     * raw time, to Util.Timedate.
     */
    SimpleDateFormat formatter; //时间类型
    public RecyclerLLHistroyAdapter(Context context, ArrayList<LLHistoryData> list) {
        mCtx = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.ic_launcher);
        formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    }

    @NonNull
    @Override
    public RecyclerLLHistroyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.adpater_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        LLHistoryData history = mList.get(position);
        // The image is loaded only when it is non-null and not a single apostrophe. Otherwise the
        // launcher icon is set directly.
        if(history.getImg()!=null && !history.getImg().equals("'")){
            Glide.with(mCtx)
                    .load(history.getImg())
                    .apply(requestOptions)
                  .into(holder.iv_ico);
        }else {
            holder.iv_ico.setImageResource(R.mipmap.ic_launcher);
        }
        holder.tv_name.setText(history.getName()); //设置文件名
        holder.tv_time.setText("时间:" + Util.Timedate(formatter, history.getTime()));    //设置时间

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored.
                if (mItemClickListener == null) return;
                mItemClickListener.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {//长按
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed when there is no listener.
                // Returning true marks it as handled.
                if (mItemClickListener == null) return false;
                mItemClickListener.onItemLongClick(position);
                return true;
            }
        });
    }

    /**
     * Null until setItemClickListener is called. The row listeners read this field at click time,
     * so a listener set after binding still takes effect.
     */
    private RecyclerLLHistroyAdapter.OnItemClickListener mItemClickListener;

    public void setItemClickListener(RecyclerLLHistroyAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {

        /**
         * 条目点击事件
         */
        void onItemClick(int position);

        /**
         * 条目长点击事件
         */
        void onItemLongClick(int position);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_ico)
        ImageView iv_ico;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;

        public ViewHolder(View view) {
            super(view);
            // Fills iv_ico, tv_name and tv_time through the generated ViewHolder_ViewBinding
            // class.
            ButterKnife.bind(this, view);
        }
    }
}
