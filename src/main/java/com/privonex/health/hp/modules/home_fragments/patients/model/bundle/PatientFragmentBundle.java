/*
 * Declares an empty class that holds no fields and defines no methods.
 */
package com.privonex.health.hp.modules.home_fragments.patients.model.bundle;

public class PatientFragmentBundle {
}
