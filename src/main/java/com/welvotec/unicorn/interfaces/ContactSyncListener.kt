/*
 * Declares no members, so a type implementing it gains no methods.
 */
package com.welvotec.unicorn.interfaces

interface ContactSyncListener
