/* Stand-in for the channel game SDK (sign-in and billing service), which is not part of this repository. */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
