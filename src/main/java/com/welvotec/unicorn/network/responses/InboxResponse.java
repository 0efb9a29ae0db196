/*
 * One inbox as the me entry of JsonAvailableInboxesResponse.Data, with its subscription state and
 * unread count.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InboxResponse implements DataResponse {
    /**
     * The id that inboxItems and the subscription endpoints take as their path id.
     */
    private String id;
    private String name;
    /**
     * The type arrives as a raw string and is not checked here.
     */
    private String inboxType;
    private String logo;
    private String menuIcon;
    /**
     * The is-prefixed pairs bind private, slack and subscribed under Jackson's default naming;
     * each is a primitive, so a missing key reads false.
     */
    private boolean isPrivate;
    private boolean isSlack;
    private boolean isSubscribed;
    /**
     * Primitive int: absent reads 0, the same as no unread items.
     */
    private int unreadCount;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getInboxType() { return inboxType; }
    public void setInboxType(String inboxType) { this.inboxType = inboxType; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getMenuIcon() { return menuIcon; }
    public void setMenuIcon(String menuIcon) { this.menuIcon = menuIcon; }
    public boolean isPrivate() { return isPrivate; }
    public void setPrivate(boolean isPrivate) { this.isPrivate = isPrivate; }
    public boolean isSlack() { return isSlack; }
    public void setSlack(boolean isSlack) { this.isSlack = isSlack; }
    public boolean isSubscribed() { return isSubscribed; }
    public void setSubscribed(boolean isSubscribed) { this.isSubscribed = isSubscribed; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
}
