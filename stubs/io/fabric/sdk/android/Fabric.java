// Stand-in for the crash-reporting service's SDK, which no registry here serves: with() keeps the
// kits it is given, and nothing more; no crash is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Kit[] kits;

    public static Fabric with(Context context, Kit... kits) {
        Fabric.kits = kits;
        return new Fabric();
    }
}
