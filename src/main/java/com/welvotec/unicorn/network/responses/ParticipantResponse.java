/*
 * One participant of a thread, tying a thread id to a nested UserResponse; unknown JSON keys are
 * ignored.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParticipantResponse implements DataResponse {
    private String id;
    private String threadId;
    private UserResponse user;
    /**
     * Read and written through getHasContributed and setHasContributed, so the JSON key is
     * hasContributed; false when absent.
     */
    private boolean hasContributed;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getThreadId() { return threadId; }
    public void setThreadId(String threadId) { this.threadId = threadId; }
    public UserResponse getUser() { return user; }
    public void setUser(UserResponse user) { this.user = user; }
    public boolean getHasContributed() { return hasContributed; }
    public void setHasContributed(boolean hasContributed) { this.hasContributed = hasContributed; }
}
