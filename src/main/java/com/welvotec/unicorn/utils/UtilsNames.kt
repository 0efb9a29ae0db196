package com.welvotec.unicorn.utils

// Other names the callers use for the helpers of this package.
typealias RoadBlockMonitor = RoadBlockManager
typealias DefaultTemplates = TemplatesFactory
typealias TimeFormatter = CameraUtils.Companion
typealias PermissionHelper = AppUtils
typealias ViewUtils = VisibilityUtils
