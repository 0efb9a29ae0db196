/*
 * Paging block read alongside a page of results; keys the class does not declare are skipped.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Opaque cursors of the pages after (next) and before (previous) the one returned.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PagingResponse {
    private String next;
    private String previous;
    /**
     * A Boolean rather than a boolean, so an absent key reads as null, which callers can tell
     * apart from an explicit false.
     */
    private Boolean clearClientCache;

    public String getNext() { return next; }
    public void setNext(String next) { this.next = next; }
    public String getPrevious() { return previous; }
    public void setPrevious(String previous) { this.previous = previous; }
    public Boolean getClearClientCache() { return clearClientCache; }
    public void setClearClientCache(Boolean clearClientCache) { this.clearClientCache = clearClientCache; }
}
