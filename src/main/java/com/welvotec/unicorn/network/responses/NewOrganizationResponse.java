/*
 * Reply of createOrganization: the new organization's id and URLs for its images.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The logo and menu icon are uploaded to the two URLs after the organization is created.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewOrganizationResponse {
    private String id;
    private String logoUrl;
    private String menuIconUrl;
    /**
     * A third URL read like the other two; a key missing from the reply leaves any of them null.
     */
    private String iconUrl;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getMenuIconUrl() { return menuIconUrl; }
    public void setMenuIconUrl(String menuIconUrl) { this.menuIconUrl = menuIconUrl; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
}
