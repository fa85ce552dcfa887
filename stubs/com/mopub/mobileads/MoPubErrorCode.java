// Stand-in for MoPub, a retired ad service: no ad ever fills.
// The only error it reports is NO_FILL.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
