/* Stand-in for the channel game SDK (sign-in and billing service), which is not part of this repository. */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE
}
