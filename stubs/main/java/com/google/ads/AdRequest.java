// Stand-in for the legacy AdMob SDK's request (an ad service that can't be had here).
package com.google.ads;

public class AdRequest {
	/**
	 * This stub's AdView only ever reports NO_FILL.
	 */
	public enum ErrorCode { NO_FILL, NETWORK_ERROR }
}
