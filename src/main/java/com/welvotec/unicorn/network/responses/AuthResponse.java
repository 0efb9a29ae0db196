/*
 * Reply of the auth endpoints: session and user, plus two optional flags the server may add.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Neither session nor user is set after an e-mail sign-up that still awaits verification.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthResponse implements DataResponse {
    private SessionResponse session;
    private UserResponse user;
    /**
     * Boxed Booleans, so an absent flag stays null instead of false, and unboxing it to boolean
     * throws NullPointerException.
     */
    private Boolean showInviteGate;
    private Boolean isRegistrationComplete;

    public SessionResponse getSession() { return session; }
    public void setSession(SessionResponse session) { this.session = session; }
    public UserResponse getUser() { return user; }
    public void setUser(UserResponse user) { this.user = user; }
    public Boolean getShowInviteGate() { return showInviteGate; }
    public void setShowInviteGate(Boolean showInviteGate) { this.showInviteGate = showInviteGate; }
    /**
     * Only the get prefix is stripped, so this pair binds the JSON property
     * isRegistrationComplete, whereas isPrimary() elsewhere yields primary.
     */
    public Boolean getIsRegistrationComplete() { return isRegistrationComplete; }
    public void setIsRegistrationComplete(Boolean isRegistrationComplete) { this.isRegistrationComplete = isRegistrationComplete; }
}
