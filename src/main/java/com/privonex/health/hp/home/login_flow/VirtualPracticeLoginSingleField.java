/*
 * Declares an empty class with no fields or methods.
 */
package com.privonex.health.hp.home.login_flow;

public class VirtualPracticeLoginSingleField {
}
