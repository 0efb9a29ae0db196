package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.InboxItem

/**
 * Compare by recency
 */
class InboxRecencyComparator<T> : Comparator<T> {
  override fun compare(p0: T, p1: T): Int {
    // Arguments are swapped so the newest createdAt sorts first.
    return compareValues((p1 as InboxItem).createdAt, (p0 as InboxItem).createdAt)
  }
}
