// Stand-in for Fabric's Kit: a crash-reporting module, which reports nothing here.
package io.fabric.sdk.android;

/**
 * Empty here, unlike Fabric's Kit, which declares abstract methods.
 */
public abstract class Kit {
}
