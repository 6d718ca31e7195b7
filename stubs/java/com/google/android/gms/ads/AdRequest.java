// Stand-in for the ad service's request (stubs/, see README): carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Builds an empty request; unlike the real Builder, nothing such as keywords can be set
         * first.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
