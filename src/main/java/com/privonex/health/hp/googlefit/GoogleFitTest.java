/*
 * Declares an empty class that has no fields, methods or behaviour.
 */
package com.privonex.health.hp.googlefit;

public class GoogleFitTest {
}
