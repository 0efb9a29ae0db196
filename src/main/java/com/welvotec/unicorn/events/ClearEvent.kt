/*
 * A fieldless event whose class alone tells receivers what happened.
 */
package com.welvotec.unicorn.events

class ClearEvent
