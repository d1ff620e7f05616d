/*
 * Numbers five question types from 1 to 5, one int each.
 */
package com.privonex.health.hp.appconstant;

public interface QuestionTypes {
    int ORGANIZATION = 1;
    int CENTRAL_SITE = 2;
    int COMMUNITY = 3;
    int FOLLOWUP = 4;
    int MONITORINGQUESTION = 5;

}
