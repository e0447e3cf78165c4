// Stand-in for the Vungle SDK's play settings, playAd's second argument (the project passes null).
package com.vungle.warren;

public class AdConfig {
}
