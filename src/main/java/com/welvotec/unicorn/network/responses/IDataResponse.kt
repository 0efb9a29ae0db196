package com.welvotec.unicorn.network.responses

typealias IDataResponse = DataResponse
