/*
 * Named RxJava schedulers for database, main-thread, network, disk and computation work, each
 * created on first access. db and computation each run on their own background-priority
 * HandlerThread, so tasks sent to either one run in order on a single thread. network and disk
 * share RxJava's io pool.
 */
package com.welvotec.unicorn.utils

import android.os.HandlerThread
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers as RxSchedulers

object Schedulers {
    /**
     * With one dedicated thread, every task on db runs in submission order and never concurrently
     * with another db task.
     */
    val db : Scheduler by lazy { createBackgroundScheduler("RealmBackgroundThread") }
    val main : Scheduler by lazy { AndroidSchedulers.mainThread() }
    val network : Scheduler by lazy { RxSchedulers.io() }
    val disk : Scheduler by lazy { RxSchedulers.io() }
    val computation: Scheduler by lazy { createBackgroundScheduler("TapeComputationThread") }

    /**
     * The thread is started before its looper is read, because a HandlerThread has no looper until
     * it runs. The thread is never quit, so it lives as long as the process.
     */
    private fun createBackgroundScheduler(name: String): Scheduler {
        val backgroundThread = HandlerThread(name, android.os.Process.THREAD_PRIORITY_BACKGROUND)
        backgroundThread.start()
        return AndroidSchedulers.from(backgroundThread.looper)
    }
}
