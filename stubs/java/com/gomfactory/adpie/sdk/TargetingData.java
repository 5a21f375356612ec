package com.gomfactory.adpie.sdk;

/** Plain stand-in for the AdPie SDK (gomfactory), which no registry serves: it loads no ads. */
public class TargetingData {
    public static class Builder {
        public Builder setYearOfBirthday(int year) {
            return this;
        }

        public TargetingData build() {
            return new TargetingData();
        }
    }
}
