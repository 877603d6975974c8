/*
 * Exposes a chat between a chief and a consultant as Firestore-backed streams, and saves
 * downloaded files into shared storage. Firestore queries become RxJava observables through the
 * Query.toObservable extension. The snapshots either re-trigger a Paging 3 pager over
 * MessagePageSource or are turned into MessageData. Subscriptions made here are added to
 * compositeDisposable from BaseViewModel, so they are disposed when the ViewModel goes away.
 * download pairs a repository call with a MediaStore insert and returns the saved file name.
 */
package chief.health.ui.dashboard.consultant.viewmodel

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.insertFooterItem
import androidx.paging.rxjava3.PagingRx

import chief.health.manager.FirestoreManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.dashboard.consultant.data.ConsultantData
import chief.health.ui.dashboard.consultant.data.MessageData
import chief.health.ui.dashboard.consultant.page.MessagePageSource

import com.google.firebase.Timestamp
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.kotlin.addTo

import okio.buffer
import okio.sink

class ConsultantViewModel(
    val firestoreManager: FirestoreManager,
    val repositoryImp: RepositoryImp,
    myApplication: Application
) : BaseViewModel(myApplication) {
    /**
     * Starts as null and is the single LiveData that every getMessages call returns and posts
     * into.
     */
    private val messagesPagingData = MutableLiveData<PagingData<MessageData>>(null)
    var listenerRegistration: ListenerRegistration? = null

    override fun onCleared() {
        super.onCleared()
        // Detaches any stored Firestore listener so that it does not keep firing after the
        // ViewModel is gone.
        listenerRegistration?.remove()
    }

    fun getMessages(
        consultantData: ConsultantData,
        chiefId: String
    ): MutableLiveData<PagingData<MessageData>> {
        // This is a first-page query with no offset (lastSize null) and 10 items.
        val messageQuery: Query = firestoreManager.getMessagesQuery(
            chiefId = chiefId
            , consultant_id = consultantData.consultant_id,
            startAfterDoc = null,
            pageSize = 10L
        )

        // Each snapshot of the query, the first and every later change, starts a fresh Pager fed
        // by MessagePageSource. The snapshot's documents are never read here; the snapshot only
        // acts as a trigger.
        messageQuery.toObservable().switchMap {
            // Both values match the query's page size of 10, so the first load and each later page
            // hold ten messages.
            val pagingConfig = PagingConfig(pageSize = 10, initialLoadSize = 10)
            // cachedIn keeps loaded pages alive in viewModelScope, so a new collector reuses them
            // instead of reloading.
            PagingRx
                .cachedIn(
                    PagingRx.getObservable(
                        Pager(
                            config = pagingConfig,
                        ) { MessagePageSource(firestoreManager, consultantData, chiefId) }
                    ),
                    viewModelScope
                )
        }.subscribe({
            // postValue is used so that emissions arriving on any thread can reach the LiveData.
            messagesPagingData.postValue(it)
        }, { error ->
            Log.e("ConsultantViewModel", "getMessages failed", error)
        }).addTo(compositeDisposable)

        // The same instance is returned right away, and the paged data arrives later.
        return messagesPagingData
    }

    /**
     * Bridges a snapshot listener to a hot Observable. An error terminates the stream, and a
     * callback with neither value nor error emits nothing.
     */
    fun Query.toObservable(): Observable<QuerySnapshot> {
        return Observable.create { emitter ->
            val registration = this.addSnapshotListener { value, error ->
                if (error != null) {
                    emitter.onError(error)
                } else if (value != null) {
                    emitter.onNext(value)
                }
            }
            // Disposing the subscription removes the Firestore listener, so no callback outlives
            // its subscriber.
            emitter.setCancellable {
                registration.remove()
            }
        }
    }


    fun test(
        consultantData: ConsultantData,
        chiefId: String
    ): Observable<PagingData<MessageData>> {
        val pagingData = PagingRx
            .cachedIn(
                PagingRx.getObservable(
                    Pager(
                        config = PagingConfig(pageSize = 10, initialLoadSize = 10),
                    ) { MessagePageSource(firestoreManager, consultantData, chiefId) }
                ),
                viewModelScope
            )

        val observable =
            firestoreManager.getNewMessagesQuery(
                chiefId = chiefId,
                consultant_id = consultantData.consultant_id
            ).toObservable()


        // combineLatest emits only after both sources have produced a value, and then again
        // whenever either source emits, pairing it with the other's latest value.
        return Observable.combineLatest(
            observable,
            pagingData,
            BiFunction { newMessage: QuerySnapshot, pageDataList: PagingData<MessageData> ->
                Log.v("QQQ", "newMessage size=${newMessage.size()}")
                var result: PagingData<MessageData> = pageDataList
                // For example, a snapshot of three documents builds three MessageData objects, and
                // only the first one is appended as a footer item.
                if (newMessage.size() > 0) {
                    val data = newMessage.documents.map { document ->
                        val id = document.id
                        // A document without data makes !! throw, which fails the combined stream.
                        val doc = document.data!!

                        // A missing field or one of another type makes these casts throw, which
                        // sends onError downstream.
                        val imageUrl = doc.get("imageUrl") as String
                        val text = doc.get("text") as String
                        val recipientPlatform = doc.get("recipient_platform") as String
                        val time = doc.get("time") as Timestamp

                        MessageData(
                            id,
                            imageUrl,
                            text,
                            recipientPlatform == "WEB",
                            time
                        )
                    }
                    result = result.insertFooterItem(item = data[0])
                }
                return@BiFunction result
            }
        )
    }

    /**
     * Maps every snapshot of the new-messages query to a constant string, so subscribers get one
     * signal per change.
     */
    fun obserNew(consultantData: ConsultantData, chiefId: String): Observable<String> {
        return firestoreManager.getNewMessagesQuery(
            chiefId = chiefId,
            consultant_id = consultantData.consultant_id
        ).toObservable().map {
            return@map "QQQ"
        }
    }

    fun observeNews(
        consultantData: ConsultantData,
        chiefId: String
    ): Observable<MutableList<MessageData>> {
        // Narrows the same base query to messages timed after the moment this method is called and
        // keeps the last one.
        return firestoreManager.getMessagesQuery(
            chiefId,
            consultant_id = consultantData.consultant_id,
            startAfterDoc = null,
            pageSize = 10L
        )
            .whereGreaterThan("time", Timestamp.now())
            .limitToLast(1L)
            .toObservable()
            .map { querySnapshot ->
                val list: MutableList<MessageData> =
                    emptyList<MessageData>().toMutableList()

                // Inserting at index 0 puts the snapshot's documents in reverse order.
                querySnapshot.forEach {
                    val id = it.id
                    val doc = it.data!!
                    val imageUrl = doc.get("imageUrl") as String
                    val text = doc.get("text") as String
                    val recipientPlatform = doc.get("recipient_platform") as String
                    val time = doc.get("time") as Timestamp
                    list.add(
                        0,
                        MessageData(
                            id,
                            imageUrl,
                            text,
                            recipientPlatform == "WEB",
                            time
                        )
                    )
                }
                return@map list
            }
    }

    /**
     * Downloads the file body and writes it into the public Downloads collection. The result is
     * the generated display name.
     */
    fun download(context: Context, filePathInServer: String): Single<String> {
        val map: HashMap<String, String> =
            HashMap()
        map.put("filePathInServer", filePathInServer)
        return repositoryImp
            .downloadFile(filePathInServer)
            .map {
                // Only the substring is checked, for example "x/a.png" gives ".png" while
                // "x/a.pdf" gives ".jpg".
                val extension = if (!filePathInServer.contains("png")) ".jpg" else ".png"
                // The name is milliseconds since the epoch plus that extension.
                val fileName = System.currentTimeMillis().toString() + extension

                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(
                        MediaStore.MediaColumns.MIME_TYPE,
                        "application/octet-stream"
                    )
                    // RELATIVE_PATH and MediaStore.Downloads require API 29 or later.
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }

                val resolver = context.contentResolver
                // When the row cannot be created, the throw turns into an error of the returned
                // Single.
                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
                    ?: throw Throwable("無法建立下載檔案")

                // The nested use blocks close the buffered sink, the response source and the
                // output stream even if writeAll throws.
                resolver.openOutputStream(uri)?.use { os ->
                    it.source().use {
                        os.sink().buffer().use { bf ->
                            bf.writeAll(it)
                        }
                    }
                }
                return@map fileName
            }
    }
}
