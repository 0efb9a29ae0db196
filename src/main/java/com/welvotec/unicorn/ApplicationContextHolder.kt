package com.welvotec.unicorn

typealias ApplicationContextHolder = AppRegistry
