package com.welvotec.unicorn.dal.models

// Names the code uses for models that stand under another name
typealias InboxThread = InboxItem
typealias Contact2 = Contact
typealias ContactModel = Contact
typealias SearchResult = ContactResult
typealias Paging = StringPair
typealias UploadInfo2 = UploadInfo
