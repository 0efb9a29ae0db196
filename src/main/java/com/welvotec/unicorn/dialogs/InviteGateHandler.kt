/*
 * Declares InviteGateHandler as an interface with no members.
 */
package com.welvotec.unicorn.dialogs

interface InviteGateHandler
