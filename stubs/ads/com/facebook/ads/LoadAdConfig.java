/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): ads never load and no callback is made. */
package com.facebook.ads;

/** What buildLoadAdConfig() builds: the listener that a load would call. */
public class LoadAdConfig {
    public final AdListener listener;

    LoadAdConfig(AdListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private AdListener listener;

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }
}
