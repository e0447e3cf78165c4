// Stand-in for the Mintegral SDK's MIntegralConstans: DEBUG turns the SDK's own log on or off.
package com.mintegral.msdk;

public class MIntegralConstans {
    public static boolean DEBUG = false;
}
