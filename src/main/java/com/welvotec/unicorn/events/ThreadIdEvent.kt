/*
 * Carries one immutable thread id string and no other data.
 */
package com.welvotec.unicorn.events

class ThreadIdEvent(val threadId: String )
