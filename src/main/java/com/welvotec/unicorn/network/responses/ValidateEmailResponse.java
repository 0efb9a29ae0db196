/*
 * Reads one isValid flag from JSON, skipping any other keys.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * False when the e-mail is already taken.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidateEmailResponse {
    /**
     * A Boolean, so an absent key reads as null rather than false.
     */
    private Boolean isValid;

    public Boolean getIsValid() { return isValid; }
    public void setIsValid(Boolean isValid) { this.isValid = isValid; }
}
