// Stand-in for the crash-reporting service's SDK, which no registry here serves: a kit that
// Fabric.with is given. It reports nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
