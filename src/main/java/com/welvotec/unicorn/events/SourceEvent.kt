/*
 * Pairs a count with a source string, both fixed at construction.
 */
package com.welvotec.unicorn.events

class SourceEvent(val count : Int, val source : String)
