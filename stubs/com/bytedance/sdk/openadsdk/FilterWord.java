/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: a plain
 * stand-in with only the members this app calls. It serves one plain placeholder banner, made
 * here, and fetches nothing.
 */
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
