/*
 * Broadcasts any non-null object through one shared PublishSubject and lets subscribers filter by
 * class, grouping each subscription's Disposable under a caller-supplied lifecycle key. subscribe2
 * registers handlers, and unsubscribe disposes all handlers for that key at once. A PublishSubject
 * replays nothing, so events posted before a subscription exists are never delivered to it.
 */
package com.qt.common.bus

import com.qt.common.CommonConfig
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

object EventBus {
    private val busSubject: PublishSubject<Any> = PublishSubject.create()

    /**
     * Keys are matched by the lifecycle object's equals and hashCode, and each key holds every
     * subscription made with it.
     */
    private val subscriptionsMap = ConcurrentHashMap<Any, MutableList<CompositeDisposable?>?>()

    /**
     * 发送事件
     *
     * @param event
     */
    fun post(event: Any?) {
        if (null == event) {
            return
        }
        try {
            busSubject.onNext(event)
        } catch (t: Throwable) {
            if (CommonConfig.isDebugMode) {
                t.printStackTrace()
            }
        }
    }

    /**
     * 订阅指定类型的事件，订阅与生命周期对象绑定
     *
     * @param lifecycle 生命周期对象
     */
    fun <T> subscribe2(lifecycle: Any?, eventClass: Class<T>, action: Consumer<T>) {
        if (lifecycle == null) {
            return
        }
        try {
            // ofType passes instances of eventClass and of its subclasses, and action runs on the
            // Android main thread.
            val disposable: Disposable =
                busSubject.ofType(eventClass)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(action)
            // The first subscription for a key creates its list, and each Disposable is wrapped in
            // its own CompositeDisposable.
            val disposables = subscriptionsMap[lifecycle] ?: ArrayList()
            disposables.add(CompositeDisposable(disposable))
            subscriptionsMap.put(lifecycle, disposables)
        } catch (t: Throwable) {
            if (CommonConfig.isDebugMode) {
                t.printStackTrace()
            }
        }
    }

    /**
     * 取消订阅
     *
     * @param lifecycle 生命周期对象
     */
    fun unsubscribe(lifecycle: Any?) {
        if (null == lifecycle) {
            return
        }
        try {
            // The key is removed before disposing, so a later subscribe2 with the same lifecycle
            // starts a fresh list.
            val disposables = subscriptionsMap.remove(lifecycle)
            if (null != disposables && disposables.isNotEmpty()) {
                for (subscription in disposables) {
                    subscription?.dispose()
                }
            }
        } catch (t: Throwable) {
            if (CommonConfig.isDebugMode) {
                t.printStackTrace()
            }
        }
    }
}
