// Stand-in for the Google Mobile Ads SDK (not available here): the result of initialization.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
