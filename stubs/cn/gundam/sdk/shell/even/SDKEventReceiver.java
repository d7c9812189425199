/* Stand-in for the channel game SDK (sign-in and billing service), which is not part of this repository. */
package cn.gundam.sdk.shell.even;

/** Its methods marked with {@link Subscribe} receive the SDK's answers. */
public abstract class SDKEventReceiver {
}
