package com.welvotec.unicorn.analytics

/**
 * Implemented by the screens that report themselves to analytics.
 */
interface AnalyticsMarker {
    /**
     * The Screen entry whose analyticsName this screen is reported under.
     */
    fun getScreen(): Screen
}
