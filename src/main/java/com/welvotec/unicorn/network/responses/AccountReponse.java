/*
 * Jackson bean for one account, read as an element of getUserAccounts' data and of a contact's
 * accounts list; unknown JSON keys are skipped and absent ones leave fields at their defaults.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountReponse implements DataResponse {
    private String id;
    private String userId;
    /**
     * Under Jackson's default bean naming, isPrimary() and setPrimary bind the JSON property
     * primary; a primitive, so a missing key reads false.
     */
    private boolean isPrimary;
    private String profilePictureUrl;
    private String name;
    private String logo;
    /**
     * A String here, whereas GroupResponse holds its organizationId as an int.
     */
    private String organizationId;
    private String type;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public boolean isPrimary() { return isPrimary; }
    public void setPrimary(boolean isPrimary) { this.isPrimary = isPrimary; }
    public String getProfilePictureUrl() { return profilePictureUrl; }
    public void setProfilePictureUrl(String profilePictureUrl) { this.profilePictureUrl = profilePictureUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getOrganizationId() { return organizationId; }
    public void setOrganizationId(String organizationId) { this.organizationId = organizationId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
