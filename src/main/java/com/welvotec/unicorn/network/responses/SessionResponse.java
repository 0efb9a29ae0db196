/*
 * Holds a user id, an access and refresh token pair, their expiry and a preferred account id, read
 * from JSON with unknown keys skipped.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * expiresAt is in seconds since the epoch.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionResponse {
    private String userId;
    private String accessToken;
    private String refreshToken;
    /**
     * A primitive long, so a missing key reads as 0; multiply by 1000 before comparing with
     * millisecond clocks, for example 90 s becomes 90000 ms.
     */
    private long expiresAt;
    private String preferredAccountId;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public long getExpiresAt() { return expiresAt; }
    public void setExpiresAt(long expiresAt) { this.expiresAt = expiresAt; }
    public String getPreferredAccountId() { return preferredAccountId; }
    public void setPreferredAccountId(String preferredAccountId) { this.preferredAccountId = preferredAccountId; }
}
