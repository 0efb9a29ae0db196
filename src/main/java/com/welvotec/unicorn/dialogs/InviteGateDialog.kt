package com.welvotec.unicorn.dialogs

/**
 * The invite gate that the sign-in answer can ask for (showInviteGate). Nothing in the app shows it
 * yet; the screen that would host it implements its handler.
 */
class InviteGateDialog {
    interface InviteGateHandler : com.welvotec.unicorn.dialogs.InviteGateHandler
}
