/*
 * RxJava Action that does nothing, usable wherever an Action is required.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Action

internal object NoOpAction : Action {
    override fun run() { }
}
