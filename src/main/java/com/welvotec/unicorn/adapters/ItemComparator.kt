/*
 * Orders Inbox items by name, with null names first; every element must be an Inbox.
 */
package com.welvotec.unicorn.adapters

import com.welvotec.unicorn.dal.models.Inbox

class ItemComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as Inbox).name, (second as Inbox).name)
    }
}
