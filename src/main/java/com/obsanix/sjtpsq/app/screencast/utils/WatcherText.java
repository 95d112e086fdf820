/*
 * Enforces a character limit on an EditText by trimming any overflow after each change, and keeps
 * a counter TextView showing the characters left.
 */
package com.obsanix.sjtpsq.app.screencast.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Keeps an EditText at max characters and shows how many are left.
 */
public class WatcherText implements TextWatcher {
    private final int max;
    private final EditText editText;
    private final Context context;
    private final TextView tvLeft;

    public WatcherText(int max, EditText editText, Context context, TextView tvLeft) {
        this.max = max;
        this.editText = editText;
        this.context = context;
        this.tvLeft = tvLeft;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > max) {
            // Deleting here fires afterTextChanged again; the second pass finds the length equal
            // to max and only updates the counter. Pasting 13 characters with max 10 leaves 10 and
            // shows 0.
            s.delete(max, s.length());
            editText.setSelection(max);
            Toast.makeText(context, "最多输入" + max + "个字", Toast.LENGTH_SHORT).show();
        }
        tvLeft.setText(String.valueOf(max - s.length()));
    }
}
