// Stand-in for Play Billing's internal code (not available here): a log record the library sends
// (a type only).
package com.google.android.gms.internal.play_billing;

public final class zzlk {
}
