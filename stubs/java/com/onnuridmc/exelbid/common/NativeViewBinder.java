package com.onnuridmc.exelbid.common;

import android.view.View;

/** Plain stand-in for the Exelbid SDK (onnuridmc), which no registry serves: it loads no ads. */
public class NativeViewBinder {
    public static class Builder {
        public Builder(View container) {
        }

        public Builder mainImageId(int id) {
            return this;
        }

        public Builder callToActionButtonId(int id) {
            return this;
        }

        public Builder titleTextViewId(int id) {
            return this;
        }

        public Builder textTextViewId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder adInfoImageId(int id) {
            return this;
        }

        public NativeViewBinder build() {
            return new NativeViewBinder();
        }
    }
}
