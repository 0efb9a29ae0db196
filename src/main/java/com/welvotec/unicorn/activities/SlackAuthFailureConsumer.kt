/*
 * Reports a failed token request to SlackAuthManagerActivity for the callback's activity; the
 * throwable itself is ignored.
 */
package com.welvotec.unicorn.activities

import io.reactivex.functions.Consumer

internal class SlackAuthFailureConsumer(val owner: GetAccessTokenCallback) : Consumer<Throwable>
{
    override fun accept(throwable: Throwable)
    {
        SlackAuthManagerActivity.onSlackAuthFailure(owner.activity)
    }
}
