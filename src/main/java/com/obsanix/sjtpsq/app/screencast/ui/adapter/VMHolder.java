/*
 * Minimal RecyclerView holder that only wraps the given item view and keeps no bound fields.
 */
package com.obsanix.sjtpsq.app.screencast.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VMHolder extends RecyclerView.ViewHolder {

    public VMHolder(View itemView) {
        super(itemView);
    }
}
