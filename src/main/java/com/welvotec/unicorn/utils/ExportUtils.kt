package com.welvotec.unicorn.utils

import io.reactivex.Observable

class ExportUtils {

    companion object {

        /**
         * Downloads all the videos specified into the exported media storage and emits their local paths.
         */
        fun downloadVideos(videoUrls: List<String>): Observable<String> {
            // Each URL gets its own nanoTime reading, which later becomes its file name.
            val pairList = videoUrls.map { Pair(it, System.nanoTime()) }

            return Observable.just(pairList)
                    .flatMapIterable(PairListMapper)
                    .map(MediaDownloader)
                    .subscribeOn(Schedulers.network)
                    .observeOn(Schedulers.main)
        }
    }
}
