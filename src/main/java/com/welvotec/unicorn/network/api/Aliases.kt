package com.welvotec.unicorn.network.api

/** api/Thread's name for PostApi. */
typealias Post = PostApi

typealias ShareableLink = Thread.ShareableLink

/** api/Thread.post sets the thread id of the new post under this name. */
var PostApi.threadId: String?
    get() = getThreadId()
    set(value) = setThreadId(value)
