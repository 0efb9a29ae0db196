/*
 * Handles a contacts-screen dialog button press by storing the prompt preference, reloading
 * whichever pages are present, then completing the prompt.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

class ContactsDialogClickListener(private val activity: ContactsActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        ContactsActivity.getPromptPreference(activity).set(true)

        // A page is reloaded only if the page finder returns one for its tag; missing pages are
        // skipped.
        if (activity.getPageFinder().find(ContactsActivity.getPrimaryTag(activity)) != null) {
            ContactsActivity.refreshPrimary(activity)
        }
        if (activity.getPageFinder().find(ContactsActivity.getSecondaryTag(activity)) != null) {
            ContactsActivity.getSecondaryLoader(activity).load()
        }

        ContactsActivity.getPromptController(activity).complete()
    }

}
