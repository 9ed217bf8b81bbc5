// Stand-in for the UMP consent SDK (not served here): the consent request parameters.
package com.google.android.ump;

public class ConsentRequestParameters {
    /**
     * Only the under-age tag is kept; the real builder also takes consent debug settings.
     */
    public static final class Builder {
        private boolean tagForUnderAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(this);
        }
    }

    public final boolean tagForUnderAgeOfConsent;

    private ConsentRequestParameters(Builder builder) {
        tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
    }
}
