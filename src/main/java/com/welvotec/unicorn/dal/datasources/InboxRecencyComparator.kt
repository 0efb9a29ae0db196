/*
 * Orders inbox items newest first by comparing createdAt with the arguments swapped; any other
 * element type throws ClassCastException.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.InboxItem

/**
 * Compare by recency
 */
class InboxRecencyComparator<T> : Comparator<T> {
  override fun compare(first: T, second: T): Int {
    return compareValues((second as InboxItem).createdAt, (first as InboxItem).createdAt)
  }
}
