/*
 * Declares an empty class with no fields or methods.
 */
package com.privonex.health.hp.managers.utils;

public class JsonTest {
}
