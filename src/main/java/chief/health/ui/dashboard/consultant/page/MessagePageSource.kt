/*
 * Loads the chat messages between a chief and a consultant from Firestore one page at a time, and
 * wraps a Firestore query as a live stream. loadSingle runs the messages query with the paging key
 * and load size, maps each document to MessageData and emits one page. Paging only moves backward,
 * through prevKey. getRefreshKey reuses those prevKeys. toRealtimeFlowable registers a snapshot
 * listener for as long as its subscriber stays subscribed.
 */
package chief.health.ui.dashboard.consultant.page

import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource

import chief.health.manager.FirestoreManager
import chief.health.ui.dashboard.consultant.data.ConsultantData
import chief.health.ui.dashboard.consultant.data.MessageData

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

class MessagePageSource(
    val firestoreManager: FirestoreManager,
    val consultantData: ConsultantData,
    val chiefId: String
) : RxPagingSource<DocumentSnapshot, MessageData>(
) {

    /**
     * params.key is null on the first load, and then a DocumentSnapshot taken from an earlier
     * page's prevKey; both it and loadSize (as a Long) go to getMessagesQuery.
     */
    override fun loadSingle(params: LoadParams<DocumentSnapshot>): Single<LoadResult<DocumentSnapshot, MessageData>> {
        return Single.create { emitter: SingleEmitter<LoadResult<DocumentSnapshot, MessageData>> ->
            firestoreManager.getMessagesQuery(chiefId, consultantData.consultant_id, params.key, params.loadSize.toLong())
                .get()
                .addOnFailureListener { exception ->
                    emitter.onSuccess(LoadResult.Error(exception))
                }
                .addOnSuccessListener { value: QuerySnapshot? ->

                    if (value != null) {
                        val documentList: List<DocumentSnapshot> = value.documents

                        val messageList = mutableListOf<MessageData>()
                        // Inserted at the front, so the page holds the documents in reverse query order
                        documentList.map { documentSnapshot ->

                            messageList.add(
                                0,
                                MessageData(
                                    documentSnapshot.id,
                                    documentSnapshot.data!!["imageUrl"] as String,
                                    documentSnapshot.data!!["text"] as String,
                                    documentSnapshot.data!!["recipient_platform"] as String == "WEB",
                                    documentSnapshot.data!!["time"] as Timestamp,
                                    documentSnapshot.data!!["recipient_read_already"] as Boolean?,
                                    documentSnapshot.data!!["recalled"] as Boolean?
                                )
                            )
                        }

                        // prevKey is the last document the query returned, which is the first item
                        // of the reversed page. For example, query order d1, d2, d3 gives the page
                        // d3, d2, d1 and prevKey d3. nextKey is always null, so no page is ever
                        // loaded after this one.
                        emitter.onSuccess(
                            LoadResult.Page(
                                data = messageList,
                                prevKey = documentList.lastOrNull(),
                                nextKey = null
                            )
                        )
                    }
                }
        }
    }

    override fun getRefreshKey(state: PagingState<DocumentSnapshot, MessageData>): DocumentSnapshot? {


        val anchorPosition = state.anchorPosition

        anchorPosition?.let {

                // Reuses the prevKey of the page nearest the anchor; it is null when no page is
                // near it.
                return state.closestPageToPosition(it.toInt())?.prevKey

        }


        // No anchor, for example before any page has loaded, lets Paging refresh with a null key.
        return null
    }
}

fun Query.toRealtimeFlowable(): Flowable<List<DocumentSnapshot>> {
    // LATEST keeps only the newest document list while the subscriber is behind.
    return Flowable.create<List<DocumentSnapshot>>({ emitter ->
        val registration = addSnapshotListener { snapshot, e ->
            if (e != null) {
                emitter.onError(e)
                return@addSnapshotListener
            }
            if (snapshot != null) {
                // Each snapshot emits the whole current result list, not only the changed
                // documents.
                emitter.onNext(snapshot.documents)
            }
        }
        // Cancelling the subscription removes the Firestore listener.
        emitter.setCancellable { registration.remove() }
    }, BackpressureStrategy.LATEST)
}
