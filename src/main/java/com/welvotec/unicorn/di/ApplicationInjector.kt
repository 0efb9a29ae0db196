/*
 * Declares the entry point that fills in UnicornApplication's dependencies.
 */
package com.welvotec.unicorn.di

import com.welvotec.unicorn.UnicornApplication

interface ApplicationInjector {

    fun inject(app: UnicornApplication)
}
