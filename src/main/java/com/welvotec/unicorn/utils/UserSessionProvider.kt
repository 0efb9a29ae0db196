package com.welvotec.unicorn.utils

// The screens hold the user session store under this name.
typealias UserSessionProvider = UserSessionStore
