/*
 * Wraps another RecyclerView adapter and appends one footer row after its rows. Every other
 * position's view type, holder and binding is delegated to the wrapped adapter. The footer's
 * widgets reflect loadState, which setLoadState changes before rebinding.
 */
package com.obsanix.sjtpsq.app.screencast.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obsanix.sjtpsq.app.screencast.R;

/**
 * Adds a footer row under another adapter's rows, showing the load state: 1 loading, 2 loaded
 * (footer empty), 3 no more rows.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;
    /**
     * -1 marks the footer, so the wrapped adapter must not use -1 as one of its own view types.
     */
    private static final int TYPE_FOOTER = -1;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter adapter;
    private int loadState = LOADING_COMPLETE;

    @SuppressWarnings("rawtypes")
    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With 5 wrapped rows the count is 6 and position 5 is
        // the footer, while positions 0 to 4 go to the wrapped adapter unchanged.
        return position + 1 == getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new VMHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            adapter.onBindViewHolder(holder, position);
            return;
        }
        // LOADING shows the spinner and its text, LOADING_END shows only the end text, and
        // LOADING_COMPLETE hides all three, leaving an empty footer.
        holder.itemView.findViewById(R.id.pb_loading).setVisibility(loadState == LOADING ? View.VISIBLE : View.GONE);
        holder.itemView.findViewById(R.id.tv_loading).setVisibility(loadState == LOADING ? View.VISIBLE : View.GONE);
        holder.itemView.findViewById(R.id.tv_end).setVisibility(loadState == LOADING_END ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + 1;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }
}
