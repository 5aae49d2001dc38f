/*
 * Static wrappers around platform calls that need a newer API level. They cover SDK extension
 * version queries, building a RouteDiscoveryPreference, and setting or clearing light system bar
 * appearance on a WindowInsetsController.
 */
package ui.compat;

import android.media.RouteDiscoveryPreference;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

import com.google.android.gms.internal.ads.zzfwh;

public abstract class SdkVersions {
    public static int getAdServicesExtensionVersion() {
        return SdkExtensions.getExtensionVersion(1000000);
    }

    public static RouteDiscoveryPreference.Builder newRouteDiscoveryBuilder(zzfwh serviceIds) {
        return new RouteDiscoveryPreference.Builder(serviceIds, false);
    }

    public static void noOp() {
    }

    public static void buildRouteDiscovery(RouteDiscoveryPreference.Builder builder) {
        builder.build();
    }

    /**
     * setSystemBarsAppearance(appearance, mask) changes only the bits in mask, so passing the same
     * value for both turns that appearance on.
     */
    public static void setLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void clearLightStatusBars(WindowInsetsController controller) {
        // Appearance 0 with mask 8 clears bit 8 and leaves every other appearance bit untouched.
        controller.setSystemBarsAppearance(0, 8);
    }

    public static int getRExtensionVersion() {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static void setLightNavigationBars(WindowInsetsController controller) {
        // Same pattern for bit 16: set here, and cleared below with appearance 0 and mask 16.
        controller.setSystemBarsAppearance(16, 16);
    }

    public static int getSExtensionVersion() {
        return SdkExtensions.getExtensionVersion(31);
    }

    public static void clearLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 16);
    }
}
