/*
 * Reports a successful token request to SlackAuthManagerActivity for the callback's activity; the
 * response body is not read here.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.network.responses.AuthResponse
import io.reactivex.functions.Consumer

internal class SlackAuthSuccessConsumer(val owner: GetAccessTokenCallback) : Consumer<AuthResponse>
{
    override fun accept(authResponse: AuthResponse)
    {
        SlackAuthManagerActivity.onSlackAuthSuccess(owner.activity)
    }
}
