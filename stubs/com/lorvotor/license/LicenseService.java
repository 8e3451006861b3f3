package com.lorvotor.license;

/**
 * STAND-IN for the licence service, which cannot be had here. It always refuses: no product is
 * licensed, whatever is asked. It holds no key and reads no setting that could change that.
 */
public final class LicenseService {

	private LicenseService() {
	}

	/**
	 * Whether the product is licensed for this application: never, in this stand-in.
	 */
	public static boolean isLicensed(String product) {
		return false;
	}
}
