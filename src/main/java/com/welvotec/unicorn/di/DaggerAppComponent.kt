package com.welvotec.unicorn.di

/**
 * The name the application builds the generated component by.
 */
typealias DaggerAppComponent = AppComponent
