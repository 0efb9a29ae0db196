/*
 * Holds a single thread id, fixed at construction and never reassigned.
 */
package com.welvotec.unicorn.events

class ThreadEvent(val threadId: String)
