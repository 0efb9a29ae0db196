/*
 * Runnable that shows the soft keyboard over the contacts fragment's activity.
 */
package com.welvotec.unicorn.fragments

class ContactsSyncTask(private val fragment: ContactsFragment): Runnable {

    override fun run() =
        fragment.keyboard.show(fragment.activity!!)

}
