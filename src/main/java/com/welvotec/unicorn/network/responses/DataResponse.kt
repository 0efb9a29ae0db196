package com.welvotec.unicorn.network.responses

// Marker interface for response types that carry data
interface DataResponse
