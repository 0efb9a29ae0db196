/*
 * Sends the monitor handler an empty message that it obtains from that same handler.
 */
package com.welvotec.unicorn.activities

class HandlerMessageRunnable(private val target: ReplyActivity.MonitorHandler) : Runnable {
    override fun run() {
        target.sendMessage(target.obtainMessage())
    }
}
