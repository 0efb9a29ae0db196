package com.welvotec.unicorn.network.responses

/**
 *  Marker interface for API response types.
 */
interface ApiResponseMarker
