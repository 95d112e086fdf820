/*
 * Builds a dislike dialog for an ad from the SDK's DislikeInfo. A plain list shows each filter
 * word's name, then the personalisation prompt's name when there is one. A tap first closes the
 * dialog, then reports either the chosen filter word or the prompt to the matching listener. With
 * no listener set, a tap only closes the dialog.
 */
package com.obsanix.sjtpsq.app.screencast.csj.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义不喜欢弹框: the ad's dislike reasons, then the personalisation prompt if the ad has one.
 * Choosing a row calls its listener and closes the dialog.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClick {
        void onClick(PersonalizationPrompt personalizationPrompt);
    }

    private OnDislikeItemClick mOnDislikeItemClick;
    private OnPersonalizationPromptClick mOnPersonalizationPromptClick;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        // Words and prompt are final locals so the click listener can use them. The rows are built
        // in the same order, so any position below words.size() indexes the same filter word.
        final List<FilterWord> words = dislikeInfo.getFilterWords();
        final PersonalizationPrompt prompt = dislikeInfo.getPersonalizationPrompt();
        List<String> rows = new ArrayList<>();
        for (FilterWord word : words) {
            rows.add(word.getName());
        }
        if (prompt != null) {
            rows.add(prompt.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // A position at or past words.size() can only be the single prompt row, which is
                // added only when prompt is non-null. For example, with three words and a prompt,
                // position 3 is the prompt.
                if (position < words.size()) {
                    if (mOnDislikeItemClick != null) {
                        mOnDislikeItemClick.onItemClick(words.get(position));
                    }
                } else if (mOnPersonalizationPromptClick != null) {
                    mOnPersonalizationPromptClick.onClick(prompt);
                }
            }
        });
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick onPersonalizationPromptClick) {
        mOnPersonalizationPromptClick = onPersonalizationPromptClick;
    }
}
