package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * requestId is the id of the pending comment the request was sent for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostCommentResponse {
    /**
     * Compare this with the pending comment's id to find which local comment the reply settles.
     */
    private String requestId;
    private CommentResponse comment;

    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public CommentResponse getComment() { return comment; }
    public void setComment(CommentResponse comment) { this.comment = comment; }
}
