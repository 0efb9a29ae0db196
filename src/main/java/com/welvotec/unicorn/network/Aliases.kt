package com.welvotec.unicorn.network

/** SlackApi's name for the Slack service. */
typealias SlackNetwork = SlackAuthService
