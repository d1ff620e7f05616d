/*
 * Declares a member-less annotation kept in source only, absent at runtime.
 */
package com.privonex.health.hp.appconstant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ServiceSubscriptionStatus {
}
