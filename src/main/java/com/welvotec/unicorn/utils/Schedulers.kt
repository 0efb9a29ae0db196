package com.welvotec.unicorn.utils

import android.os.HandlerThread
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers as RxSchedulers

object Schedulers {
    /**
     * Each lazy scheduler owns one dedicated background HandlerThread, started once on first use
     * and never quit.
     */
    val db : Scheduler by lazy { createBackgroundScheduler("RealmBackgroundThread") }
    val main : Scheduler by lazy { AndroidSchedulers.mainThread() }
    val network : Scheduler by lazy { RxSchedulers.io() }
    val disk : Scheduler by lazy { RxSchedulers.io() }
    val computation: Scheduler by lazy { createBackgroundScheduler("TapeComputationThread") }

    // The other names callers use for the schedulers above
    val instance: Schedulers
        get() = this
    val db2: Scheduler
        get() = db
    val Db: Scheduler
        @JvmName("dbOf") get() = db
    val scheduler: Scheduler
        get() = db
    val network2: Scheduler
        get() = network
    val Network: Scheduler
        @JvmName("networkOf") get() = network
    val io: Scheduler
        get() = network
    val main2: Scheduler
        get() = main

    fun background(): Scheduler = db

    fun ioScheduler(): Scheduler = network

    fun mainScheduler(): Scheduler = main

    fun mainThread(): Scheduler = main

    fun computation(): Scheduler = computation

    fun disk2(): Scheduler = disk

    val disk2: Scheduler
        get() = disk

    fun main(): Scheduler = main

    fun ui(): Scheduler = main

    fun io(): Scheduler = network

    @JvmName("db2Of")
    fun getDb2(): Scheduler = db

    @JvmName("network2Of")
    fun getNetwork2(): Scheduler = network

    private fun createBackgroundScheduler(name: String): Scheduler {
        val backgroundThread = HandlerThread(name, android.os.Process.THREAD_PRIORITY_BACKGROUND)
        backgroundThread.start()
        // Tasks run serially on this thread's looper.
        return AndroidSchedulers.from(backgroundThread.looper)
    }
}

typealias TapeSchedulers = Schedulers
typealias AppSchedulers = Schedulers
