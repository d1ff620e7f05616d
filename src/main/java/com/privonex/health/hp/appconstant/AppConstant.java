package com.privonex.health.hp.appconstant;

/**
 * Marker for classes that use the app-wide constants. The constants were folded into the
 * implementing classes as literals (see ApiConstant for the server ones), so the interface itself
 * declares nothing.
 */
public interface AppConstant {
}
