// Stand-in for the Google Mobile Ads SDK's internal code (not available here): a list of strings.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;

public final class zzfwh extends ArrayList<String> {
}
