/*
 * Replacement for androidx.paging:paging-rxjava3 (not served at any version): the members the app
 * calls, bridged to Paging's Kotlin Flow API with kotlinx-coroutines-rx3.
 */
package androidx.paging.rxjava3

import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.asFlowable
import kotlinx.coroutines.rx3.asObservable
import kotlinx.coroutines.rx3.await

/** A PagingSource whose pages are loaded by an RxJava Single. */
abstract class RxPagingSource<Key : Any, Value : Any> : PagingSource<Key, Value>() {
    abstract fun loadSingle(params: LoadParams<Key>): Single<LoadResult<Key, Value>>

    final override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value> = loadSingle(params).await()
}

val <Key : Any, Value : Any> Pager<Key, Value>.flowable: Flowable<PagingData<Value>>
    get() = flow.asFlowable()

val <Key : Any, Value : Any> Pager<Key, Value>.observable: Observable<PagingData<Value>>
    get() = flow.asObservable()

fun <T : Any> Flowable<PagingData<T>>.cachedIn(scope: CoroutineScope): Flowable<PagingData<T>> =
    asFlow().cachedIn(scope).asFlowable()

fun <T : Any> Observable<PagingData<T>>.cachedIn(scope: CoroutineScope): Observable<PagingData<T>> =
    asFlow().cachedIn(scope).asObservable()

/** The same calls in the static style. */
object PagingRx {
    fun <Key : Any, Value : Any> getObservable(pager: Pager<Key, Value>): Observable<PagingData<Value>> = pager.observable

    fun <T : Any> cachedIn(observable: Observable<PagingData<T>>, scope: CoroutineScope): Observable<PagingData<T>> =
        observable.cachedIn(scope)
}
