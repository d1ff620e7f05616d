package com.privonex.health.hp.appconstant;

/**
 * Marker for classes that read the server's JSON keys. The key constants were folded into the
 * implementing classes as literals, so the interface itself declares nothing.
 */
public interface JSONConstant {
}
