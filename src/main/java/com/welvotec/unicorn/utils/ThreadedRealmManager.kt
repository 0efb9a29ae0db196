/*
 * Keeps one Realm per thread, keyed by thread id and shared by every caller on that thread.
 * Classes register by simple name while they use Realm. The main thread's Realm closes only once
 * no class remains registered, while on other threads closeRealm closes it at once.
 */
package com.welvotec.unicorn.utils

import android.os.Looper
import io.realm.Realm
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet

class ThreadedRealmManager {

    companion object {
        private val realmsByThread = ConcurrentHashMap<Long, Realm>()
        private val threadedClassNames: ConcurrentSkipListSet<String> = ConcurrentSkipListSet()


        fun <T> registerClass(clazz: Class<T>) {
            threadedClassNames.add(clazz.simpleName)
        }

        fun <T> unregisterClass(clazz: Class<T>) {
            threadedClassNames.remove(clazz.simpleName)
            if (threadedClassNames.isEmpty()) {
                closeRealm()
            }
        }

        /**
         * The first call on a thread opens the default Realm and caches it; later calls on that
         * thread reuse it until closeRealm removes it.
         */
        fun getRealm(): Realm {
            val currentThread = Thread.currentThread()
            val id = currentThread.id

            var realm = realmsByThread[id]
            if (realm == null) {
                realm = Realm.getDefaultInstance()
                realmsByThread[id] = realm
            }
            return realm!!
        }

        fun closeRealm() {
            val currentThread = Thread.currentThread()
            val id = currentThread.id

            if (Looper.myLooper() == Looper.getMainLooper() && threadedClassNames.isEmpty() ||
                    (Looper.myLooper() != Looper.getMainLooper())) {
                realmsByThread[id]?.close()
                realmsByThread.remove(id)
            }
        }

        fun <T> openRealm(clazz: Class<T>): Realm {
            registerClass(clazz)
            return getRealm()
        }
    }
}
