// Stand-in for the crash-reporting service's kit, which no registry here serves: a plain Kit that
// lets MainActivity.onCreate hand it to Fabric.with.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
