/*
 * A group as nested in a contact, with its organization embedded as an OrganizationResponse.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupResponse implements DataResponse {
    private String id;
    /**
     * An int: a missing key reads 0, and Jackson's default coercion turns a numeric string such as
     * "12" into 12 but fails on non-numeric text.
     */
    private int organizationId;
    /**
     * Jackson names these pairs private and slack, from isPrivate()/setPrivate and
     * isSlack()/setSlack; both read false when missing.
     */
    private boolean isPrivate;
    private String name;
    private String logo;
    private String menuIcon;
    private boolean isSlack;
    /**
     * Null when the JSON has no organization object.
     */
    private OrganizationResponse organization;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getOrganizationId() { return organizationId; }
    public void setOrganizationId(int organizationId) { this.organizationId = organizationId; }
    public boolean isPrivate() { return isPrivate; }
    public void setPrivate(boolean isPrivate) { this.isPrivate = isPrivate; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getMenuIcon() { return menuIcon; }
    public void setMenuIcon(String menuIcon) { this.menuIcon = menuIcon; }
    public boolean isSlack() { return isSlack; }
    public void setSlack(boolean isSlack) { this.isSlack = isSlack; }
    public OrganizationResponse getOrganization() { return organization; }
    public void setOrganization(OrganizationResponse organization) { this.organization = organization; }
}
