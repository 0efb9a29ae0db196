/*
 * Holds a single loading flag for subscribers to act on.
 */
package com.welvotec.unicorn.events

class LoadingEvent(val loading: Boolean)
