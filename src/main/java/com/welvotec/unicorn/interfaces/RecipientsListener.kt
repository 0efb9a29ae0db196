package com.welvotec.unicorn.interfaces

/**
 * Told each time the picked recipients change.
 */
interface RecipientsListener {
    /**
     * Receives the whole set each time, in the order the contacts were picked.
     */
    fun onDataUpdated(newData: LinkedHashSet<String>)
}
