/*
 * One comment on a post as returned by getComments, with its author as a nested UserResponse.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentResponse implements DataResponse {
    private String id;
    private UserResponse author;
    private String postId;
    private String message;
    /**
     * Parsed by the mapper's date handling; Jackson's default accepts epoch milliseconds or
     * ISO-8601 strings, and a missing key leaves null.
     */
    private Date createdAt;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public UserResponse getAuthor() { return author; }
    public void setAuthor(UserResponse author) { this.author = author; }
    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Date getCreatedAt() { return createdAt; }
    public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }
}
