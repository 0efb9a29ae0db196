/*
 * A shared no-op Action, used as the completion callback where success needs no handling.
 */
package com.welvotec.unicorn.activities

import io.reactivex.functions.Action

internal object EmptyAction : Action
{
    override fun run()
    {
    }
}
