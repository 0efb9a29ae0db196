package com.welvotec.unicorn.videoprocessing

typealias FFMpegProcessor = FFMpegVideoProcessor
