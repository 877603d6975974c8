/*
 * Replacement for androidx.room:room-rxjava3 (not served at any version): what Room's generated DAO
 * code calls to return RxJava 3 types. Each call runs the generated block on a database connection
 * (DBUtil.performBlocking) on Room's query executor; Flowable/Observable run it again whenever one
 * of the named tables changes (InvalidationTracker.createFlow).
 */
package androidx.room.rxjava3

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.rx3.asFlowable

/** A Single query found no row. */
class EmptyResultSetException(message: String) : RuntimeException(message)

class RxRoom private constructor() {
    companion object {
        @JvmStatic
        fun <T : Any> createFlowable(
            db: RoomDatabase, inTransaction: Boolean, tableNames: Array<String>, block: (SQLiteConnection) -> T?
        ): Flowable<T> = db.invalidationTracker.createFlow(*tableNames).asFlowable()
            .observeOn(Schedulers.from(db.queryExecutor))
            .concatMapMaybe { Maybe.fromCallable { performBlocking(db, true, inTransaction, block) } }

        @JvmStatic
        fun <T : Any> createObservable(
            db: RoomDatabase, inTransaction: Boolean, tableNames: Array<String>, block: (SQLiteConnection) -> T?
        ): Observable<T> = createFlowable(db, inTransaction, tableNames, block).toObservable()

        @JvmStatic
        fun <T : Any> createSingle(
            db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> T?
        ): Single<T> = Single.fromCallable {
            performBlocking(db, isReadOnly, inTransaction, block) ?: throw EmptyResultSetException("Query returned empty result set")
        }.subscribeOn(Schedulers.from(db.queryExecutor))

        @JvmStatic
        fun <T : Any> createMaybe(
            db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> T?
        ): Maybe<T> = Maybe.fromCallable<T> { performBlocking(db, isReadOnly, inTransaction, block) }
            .subscribeOn(Schedulers.from(db.queryExecutor))

        @JvmStatic
        fun createCompletable(
            db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> Unit
        ): Completable = Completable.fromAction { performBlocking(db, isReadOnly, inTransaction, block) }
            .subscribeOn(Schedulers.from(db.queryExecutor))
    }
}
