/*
 * Element of the contact lists returned by getContacts and searchContacts; fields absent from the
 * JSON stay null, so only the part matching type is filled.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * A USER contact carries user and accounts, any other type a group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactResponse implements DataResponse {
    private String id;
    /**
     * A raw string; the code reading it must compare it with USER itself.
     */
    private String type;
    private UserResponse user;
    private GroupResponse group;
    /**
     * A missing accounts key leaves null rather than an empty list.
     */
    private List<AccountReponse> accounts;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public UserResponse getUser() { return user; }
    public void setUser(UserResponse user) { this.user = user; }
    public GroupResponse getGroup() { return group; }
    public void setGroup(GroupResponse group) { this.group = group; }
    public List<AccountReponse> getAccounts() { return accounts; }
    public void setAccounts(List<AccountReponse> accounts) { this.accounts = accounts; }
}
