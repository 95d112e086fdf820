/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: a plain
 * stand-in with only the members this app calls. It serves one plain placeholder banner, made
 * here, and fetches nothing.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final int adCount;
    final float width;
    final float height;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        adCount = b.adCount;
        width = b.width;
        height = b.height;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private float width;
        private float height;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
