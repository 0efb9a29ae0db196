package com.welvotec.unicorn.network;

import com.welvotec.unicorn.network.responses.SlackAuthResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for the Slack OAuth token exchange.
 */
public interface SlackAuthService {

    /**
     * Request the Slack auth access token for this user.
     *
     * @param code         The authorization code returned from the client.
     * @param clientId     The client id of our slack application.
     * @param clientSecret The client secret of our slack application.
     * @param redirectUri  The redirect URI of our slack application.
     * @return A call that yields the Slack auth response.
     */
    @GET("/api/oauth.access")
    Call<SlackAuthResponse> requestSlackAccessToken(
            @Query("code") String code,
            @Query("client_id") String clientId,
            @Query("client_secret") String clientSecret,
            @Query("redirect_uri") String redirectUri
    );

}
