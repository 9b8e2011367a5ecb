// Stand-in for the Truecaller SDK v2 scope (com.truecaller.android.sdk): holds the context and callback; look options are accepted.
package com.truecaller.android.sdk;

import android.content.Context;

public class TruecallerSdkScope {
    final Context context;
    final ITrueCallback callback;

    TruecallerSdkScope(Context context, ITrueCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static class Builder {
        private final Context context;
        private final ITrueCallback callback;

        public Builder(Context context, ITrueCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * This option and all the ones below return the builder and drop their value, so build()
         * keeps only context and callback; the SDK's builder keeps them for its consent screen.
         */
        public Builder consentMode(int v) { return this; }
        public Builder buttonColor(int v) { return this; }
        public Builder buttonTextColor(int v) { return this; }
        public Builder loginTextPrefix(int v) { return this; }
        public Builder loginTextSuffix(int v) { return this; }
        public Builder ctaTextPrefix(int v) { return this; }
        public Builder buttonShapeOptions(int v) { return this; }
        public Builder privacyPolicyUrl(String v) { return this; }
        public Builder termsOfServiceUrl(String v) { return this; }
        public Builder footerType(int v) { return this; }
        public Builder consentTitleOption(int v) { return this; }
        public Builder sdkOptions(int v) { return this; }

        public TruecallerSdkScope build() {
            return new TruecallerSdkScope(context, callback);
        }
    }
}
