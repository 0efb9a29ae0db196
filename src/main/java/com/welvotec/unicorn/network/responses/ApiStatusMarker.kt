package com.welvotec.unicorn.network.responses

/**
 *  Marker interface for API status types.
 */
interface ApiStatusMarker
