/*
 * Envelope of getUserAccounts: the accounts as a data array of AccountReponse, null when the key
 * is missing.
 */
package com.welvotec.unicorn.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonUserAccountsResponse implements ApiResponseMarker {
    private List<AccountReponse> data;

    public List<AccountReponse> getData() { return data; }
    public void setData(List<AccountReponse> data) { this.data = data; }
}
