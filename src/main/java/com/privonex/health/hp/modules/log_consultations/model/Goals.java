/*
 * Extends Goal rather than BaseModel, so it carries every field of Goal as well and can be passed
 * wherever a Goal is expected; it adds only the display text.
 */
package com.privonex.health.hp.modules.log_consultations.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A goal as the consultation-note summary returns it: the saved goal plus its proposed
 * achievement date already formatted for display.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Goals extends Goal {

    /**
     * Text ready to show as received; nothing here parses or formats it.
     */
    private String proposedAchievementDateTxt;

    public String getProposedAchievementDateTxt() {
        return proposedAchievementDateTxt;
    }

    public void setProposedAchievementDateTxt(String proposedAchievementDateTxt) {
        this.proposedAchievementDateTxt = proposedAchievementDateTxt;
    }
}
