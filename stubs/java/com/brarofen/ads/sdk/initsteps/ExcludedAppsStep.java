/* Stand-in for the ad SDK: the packages whose ads the service excludes. */
package com.brarofen.ads.sdk.initsteps;

import java.util.HashSet;
import java.util.Set;

public class ExcludedAppsStep {
    public static final Set<String> excludedPackages = new HashSet<String>();
}
