package com.welvotec.unicorn.debug

import com.welvotec.unicorn.injectors.Resettable

/**
 * The application's report processor: the graph binds it to the [Resettable] activity tracker.
 */
typealias Shake2ReportProcessor = Resettable
