/*
 * Wraps a thread's participant list, each entry a ParticipantResponse; the list is null if the key
 * is absent, and unknown keys are skipped.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ThreadDetailsResponse implements DataResponse {
    private List<ParticipantResponse> participants;

    public List<ParticipantResponse> getParticipants() { return participants; }
    public void setParticipants(List<ParticipantResponse> participants) { this.participants = participants; }
}
