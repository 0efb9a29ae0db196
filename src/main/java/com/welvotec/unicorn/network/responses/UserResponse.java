/*
 * Describes one user read from JSON: names, picture URL, gender, type, e-mail and the user's
 * accounts as nested AccountReponse objects. It is nested in the thread, post, participant and
 * stat responses. Keys it does not declare are skipped.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserResponse implements DataResponse {
    private String id;
    private String username;
    private String firstName;
    private String lastName;
    /**
     * fullName is read as sent and is not built from firstName and lastName here; each may be null
     * on its own.
     */
    private String fullName;
    private String profilePictureUrl;
    private String gender;
    private String type;
    private String email;
    /**
     * Null when the key is absent; an empty array gives an empty list.
     */
    private List<AccountReponse> accounts;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public String getProfilePictureUrl() { return profilePictureUrl; }
    public void setProfilePictureUrl(String profilePictureUrl) { this.profilePictureUrl = profilePictureUrl; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public List<AccountReponse> getAccounts() { return accounts; }
    public void setAccounts(List<AccountReponse> accounts) { this.accounts = accounts; }
}
