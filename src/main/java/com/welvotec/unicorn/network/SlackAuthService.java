package com.welvotec.unicorn.network;

import com.welvotec.unicorn.network.responses.SlackAuthResponse;

import retrofit2.b_2;
import retrofit2.b.e_2;
import retrofit2.b.q;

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
    @e_2("/api/oauth.access")
    b_2<SlackAuthResponse> requestSlackAccessToken(
            @q("code") String code,
            @q("client_id") String clientId,
            @q("client_secret") String clientSecret,
            @q("redirect_uri") String redirectUri
    );

}
