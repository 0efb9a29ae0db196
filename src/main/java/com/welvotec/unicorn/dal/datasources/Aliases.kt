package com.welvotec.unicorn.dal.datasources

// Names the code uses for data sources that stand under another name
typealias DataSource<T> = ModelDataSource<T>
typealias BaseDataSource<T> = ModelDataSource<T>
typealias InboxItemDataSource = InboxThreadDataSource
internal typealias NextPageCallable = InboxLoader
typealias InboxItemComparator = InboxRecencyComparator<com.welvotec.unicorn.dal.models.InboxItem>
internal typealias PublicLinkAssociator = SaveThreadConsumer
