/* Stand-in for the ad SDK: the packages installed on the device, whose ads are not shown. */
package com.brarofen.ads.sdk.initsteps;

import java.util.HashSet;
import java.util.Set;

public class InstalledAppsStep {
    public static final Set<String> installedPackages = new HashSet<String>();
}
