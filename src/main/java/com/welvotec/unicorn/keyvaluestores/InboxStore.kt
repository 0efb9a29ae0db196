package com.welvotec.unicorn.keyvaluestores

// The last visited inbox, under the name its callers use
typealias InboxStore = LastVisitedStore
