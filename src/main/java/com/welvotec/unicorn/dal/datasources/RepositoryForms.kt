package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Group
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.ModelRepository

// Repository calls the data sources make in another form

fun ModelRepository<Group>.fromInbox(inbox: Inbox): Group = (dataSource as GroupDataSource).buildFromInbox(inbox)
