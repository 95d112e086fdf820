/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: a plain
 * stand-in with only the members this app calls. It serves one plain placeholder banner, made
 * here, and fetches nothing.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> filterWords;

    DislikeInfo(List<FilterWord> filterWords) {
        this.filterWords = filterWords;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    public PersonalizationPrompt getPersonalizationPrompt() {
        return new PersonalizationPrompt();
    }
}
