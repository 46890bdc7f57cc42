// Stand-in for the crash-reporting service (Fabric), which is not served: no report leaves the
// device.
package io.fabric.sdk.android;

/**
 * A component started by Fabric.with. The stand-in has no lifecycle of its own.
 */
public abstract class Kit {
}
