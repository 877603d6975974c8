/*
 * Wraps Firestore and Firebase Storage access for chat between an app user and their consultants,
 * turning callback-based task results and snapshot listeners into RxJava Single and Observable
 * streams. The write methods (updatePin, updateRead, recall, addMessage) work on the "messages"
 * and "consultant_to_enduser" collections, and the query builders support paging and listening for
 * new messages. getConsultants chains private steps. A mapping lookup yields consultant ids with
 * pin flags, a whereIn lookup turns them into ConsultantData in the same order, and each
 * consultant then gets its latest message and unread count before sorting. One shared instance
 * comes from getInstance, and the Query.toObservable extension keeps a live listener until the
 * subscriber disposes.
 */
package chief.health.manager

import android.content.Context
import android.net.Uri
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.dashboard.consultant.data.ConsultantData
import chief.health.ui.dashboard.consultant.data.MessageData
import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.firestore
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.storage
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File

/**
 * The only state is the two shared handles. Methods returning Single or Observable do their
 * network work inside a create block, so nothing is sent until the stream is subscribed.
 */
class FirestoreManager {
    private val db: FirebaseFirestore = Firebase.firestore
    /**
     * Root reference of the Storage bucket. uploadFile places every file under its "images/" path.
     */
    private val storageRef: StorageReference = Firebase.storage("gs://your-project-id.firebasestorage.app").reference
    companion object {
        /**
         * Stays null until the first getInstance call creates it.
         */
        private var instance: FirestoreManager? = null

        /**
         * The context is used only as the lock object. The null check and the creation both run
         * inside the lock, so concurrent callers locking on the same context get one instance.
         */
        fun getInstance(applicationContext: Context): FirestoreManager? {
            synchronized(applicationContext) {
                if (instance == null) {
                    instance = FirestoreManager()
                }
            }
            return instance
        }
    }
    /**
     * Two steps. The query finds the mapping document for this user and consultant, then flatMap
     * writes enduser_pin on that document id. If no mapping matches, the first Single never emits,
     * so no update is made and the result never arrives.
     */
    fun updatePin(chiefId: String, consultant_id: String, isPined: Boolean): Single<Boolean> {
        return Single
            .create<String> {
                db.collection("consultant_to_enduser")
                    .whereEqualTo("enduser_id", chiefId)
                    .whereEqualTo("consultant_id", consultant_id)
                    .get()
                    .addOnSuccessListener { result ->
                        for (document in result) {
                            // A Single keeps only its first value, so with several matching
                            // mappings only the first id reaches the update.
                            it.onSuccess(document.id)
                        }
                    }.addOnFailureListener { exception ->
                        it.onError(Throwable(exception))
                    }
            }
            .flatMap { document_id ->
                Single.create<Boolean> {
                    db
                        .collection("consultant_to_enduser")
                        .document(document_id)
                        .update("enduser_pin", isPined)
                        .addOnSuccessListener { doc ->
                            it.onSuccess(true)
                        }.addOnFailureListener{ exception ->
                            it.onError(Throwable(exception))
                        }
                }
            }
    }
    /**
     * Marks as read every message addressed to the app in this conversation; the query does not
     * filter on the read flag. Each matching id is emitted, and flatMap updates them with at most
     * 3 updates in flight on the io scheduler. toList waits for all of them, and map reduces the
     * result to true. With zero matches the result is still true. Any single failed update turns
     * the whole Single into an error.
     */
    fun updateRead(chiefId: String, consultant_id: String): Single<Boolean> {
        return Observable
            .create<String> {
                db.collection("messages")
                    .whereEqualTo("enduser_id", chiefId)
                    .whereEqualTo("consultant_id", consultant_id)
                    .whereEqualTo("recipient_platform", "APP")
                    .get()
                    .addOnSuccessListener { result ->
                        for (document in result) {
                            it.onNext(document.id)
                        }
                        // toList emits only after its source completes, so this call must follow
                        // the loop or the result would never arrive.
                        it.onComplete()
                    }.addOnFailureListener { exception ->
                        it.onError(Throwable(exception))
                    }
            }
            .flatMap({ document_id ->
                Single.create<Boolean> {
                    db
                        .collection("messages")
                        .document(document_id)
                        .update("recipient_read_already", true)
                        .addOnSuccessListener { doc ->
                            it.onSuccess(true)
                        }.addOnFailureListener{ exception ->
                            it.onError(Throwable(exception))
                        }
                }
                    .toObservable()
                    .subscribeOn(Schedulers.io())
            }, 3)
            .toList()
            .map { true }
    }
    /**
     * Only sets the recalled flag on one message by id; the document and its text stay in place.
     */
    fun recall(document_id: String): Single<Boolean> {
        return Single
            .create {
                db
                    .collection("messages")
                    .document(document_id)
                    .update("recalled", true)
                    .addOnSuccessListener { doc ->
                        it.onSuccess(true)
                    }.addOnFailureListener{ exception ->
                        it.onError(Throwable(exception))
                    }
            }
    }
    /**
     * Builds one message sent from the app user to the consultant, with the consultant as the WEB
     * recipient and the read flag starting false. imageUrl defaults to empty for text-only
     * messages, and a URL from uploadFile can be passed to attach an image.
     */
    fun addMessage(text: String, consultantData: ConsultantData, userData: MemberRp, imageUrl: String = ""): Single<Boolean> {
        return Single.create {
            val msgDocData = hashMapOf(
                "consultant_id" to consultantData.consultant_id,
                "enduser_id" to userData.chiefId,

                "sender_id" to userData.chiefId,
                "recipient_id" to consultantData.consultant_id,

                "recipient_nickname" to consultantData.consultant_name,
                "recipient_platform" to "WEB",

                "sender_nickname" to userData.nickname,
                "sender_platform" to "APP",

                "recipient_read_already" to false,

                "text" to text,
                "recalled" to false,
                "imageUrl" to imageUrl,
                "time" to Timestamp.now()
            )
            db.collection("messages").document()
                .set(msgDocData)
                .addOnSuccessListener { _ ->
                    it.onSuccess(true)
                }
                .addOnFailureListener { exception ->
                    it.onError(Throwable(exception.message))
                }
        }
    }

    /**
     * Pages through one conversation, newest first. Pass null for the first page, then the last
     * snapshot of the previous page. For example, pageSize 20 gives messages 1–20; with the 20th
     * snapshot as cursor, the next call gives 21–40.
     */
    fun getMessagesQuery(
        chiefId: String,
        consultant_id: String,
        startAfterDoc: DocumentSnapshot?,
        pageSize: Long
    ): Query {
        var query = db.collection("messages")
            .whereEqualTo("enduser_id", chiefId)
            .whereEqualTo("consultant_id", consultant_id)
            .orderBy("time", Query.Direction.DESCENDING)
            .limit(pageSize)

        if (startAfterDoc != null) {
            // startAfter excludes the cursor document itself, so consecutive pages do not overlap.
            query = query.startAfter(startAfterDoc)
        }

        return query
    }

    /**
     * Timestamp.now() is fixed when the query is built, so only messages stamped later than that
     * moment match, which suits a snapshot listener watching for arrivals. With ascending order,
     * limitToLast(1) keeps the single latest match.
     */
    fun getNewMessagesQuery(chiefId: String, consultant_id: String): Query {
        return db.collection("messages")
            .whereEqualTo("enduser_id", chiefId)
            .whereEqualTo("consultant_id", consultant_id)
            .whereGreaterThan("time", Timestamp.now())
            .orderBy("time", Query.Direction.ASCENDING)
            .limitToLast(1)
    }

    /**
     * Uploads a local file and resolves to its download URL string. The file's last path segment
     * becomes its name under images/, so two files with the same name share one storage path and
     * the later upload replaces the earlier.
     */
    fun uploadFile(filepath: String): Single<String> {
        return Single.create { emitter ->
            val file = Uri.fromFile(File(filepath))
            val imagesRef = storageRef.child("images/${file.lastPathSegment}")
            val uploadTask = imagesRef.putFile(file)

            // The download URL is requested only after the upload succeeds. Failure at either step
            // ends the Single with an error carrying just the message text.
            uploadTask.addOnFailureListener{ exception ->
                emitter.onError(Throwable(exception.message))
            }.addOnSuccessListener { taskSnapshot ->
                imagesRef.downloadUrl
                    .addOnSuccessListener { uri ->
                        emitter.onSuccess(uri.toString())
                    }
                    .addOnFailureListener { exception ->
                        exception.printStackTrace()
                        emitter.onError(Throwable(exception.message))
                    }
            }.addOnCompleteListener{
                // do nothing
            }
        }
    }

    fun getConsultantByConsultantId(consultant_id: String): Single<ConsultantData> {
        return Single.create<ConsultantData> {
            db.collection("consultants")
                .whereEqualTo("consultant_id", consultant_id)
                .limit(1)
                .get()
                .addOnFailureListener{ exception ->
                    it.onError(Throwable(exception.message))
                }
                .addOnSuccessListener { querySnapshot ->
                    if (!querySnapshot.isEmpty) {
                        val consultantIds = querySnapshot.documents.map { document ->
                            document.data!!["consultant_id"] as String
                        }
                    }
                }
        }
    }

    /**
     * Fetches consultant names for a list of ids with one whereIn query and returns them in
     * input-id order, not query order. Each id is matched to its document by scanning the results,
     * and an id with no document gets a placeholder name containing the id. If the query returns
     * no documents at all, the result is an empty list, not a list of placeholders.
     */
    private fun getConsultantsByConsultantIds(consultant_ids: List<String>): Single<List<ConsultantData>> {
        return Single.create<List<ConsultantData>> {
            db.collection("consultants")
                .whereIn("consultant_id", consultant_ids)
                .get()
                .addOnFailureListener{ exception ->
                    it.onError(Throwable(exception.message))
                }
                .addOnSuccessListener { querySnapshot ->
                    val consultantListData = mutableListOf<ConsultantData>()
                    if (!querySnapshot.isEmpty) {
                        // Iterating the input ids rather than the documents fixes the order. For
                        // example, ids [A, B] where only B has a document give [placeholder for A,
                        // named B].
                        consultant_ids.forEach { consultant_id ->
                            val findDoc = querySnapshot.documents.find { document ->
                                document.data!!["consultant_id"] == consultant_id
                            }
                            if (findDoc != null) {
                                val consultantDoc = ConsultantData(
                                    consultant_id,
                                    findDoc.data!!["consultant_nickname"] as String
                                )
                                consultantListData.add(consultantDoc)
                            } else {
                                // Placeholder entry keeps the list aligned with the pin flags by index
                                consultantListData.add(ConsultantData(consultant_id, "健管師($consultant_id)"))
                            }
                        }
                    }
                    it.onSuccess(consultantListData)
                }
        }
    }

    /**
     * Returns consultant ids and pin flags as two parallel lists, one entry per mapping document
     * in the same order. A user with no mappings is reported as an error rather than as empty
     * lists, so getConsultants fails for such a user.
     */
    private fun getMappingConsultantIdsByChiefId(chiefId: String): Single<Pair<List<String>, List<Boolean>>> {
        return Single.create<Pair<List<String>, List<Boolean>>> {
            db.collection("consultant_to_enduser")
                .whereEqualTo("enduser_id", chiefId)
                .get()
                .addOnFailureListener{ exception ->
                    it.onError(Throwable(exception.message))
                }
                .addOnSuccessListener { querySnapshot ->
                    val consultantIdListData = mutableListOf<String>()
                    val isPinedListData = mutableListOf<Boolean>()
                    if (querySnapshot.isEmpty) {
                        it.onError(Throwable("該會員尚未分配健管師\ncan't find in consultant_to_enduser where enduser_id == ($chiefId)"))
                    } else {
                        querySnapshot.documents.forEach { document ->
                            consultantIdListData.add(document.data!!["consultant_id"] as String)
                            // getOrDefault covers only an absent key. A stored value that is not a
                            // Boolean fails the cast.
                            val isPined = document.data!!.getOrDefault("enduser_pin", false) as Boolean
                            isPinedListData.add(isPined)
                        }
                        it.onSuccess(Pair(consultantIdListData, isPinedListData))
                    }
                }
        }
    }

    /**
     * Picks the consultant whose mapping to this user has the latest timestamp. The first query
     * fetches the mappings and the second fetches the consultant documents for those ids. Each
     * consultant is paired with its mapping's timestamp, the list is sorted ascending and the last
     * entry is returned. Consultants without a matching mapping entry are dropped.
     */
    fun getConsultantForNewest(chiefId: String): Single<ConsultantData> {
        return Single.create<ConsultantData> {
            db.collection("consultant_to_enduser")
                .whereEqualTo("enduser_id", chiefId)
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .get()
                .addOnFailureListener{ exception ->
                    it.onError(Throwable(exception.message))
                }
                .addOnSuccessListener { mappingSnapshot ->
                    if (mappingSnapshot.isEmpty) {
                        it.onError(Throwable("該會員尚未分配健管師\ncan't find in consultant_to_enduser where enduser_id == ($chiefId)"))
                    } else {
                        val consultantIds = mappingSnapshot.documents.map { document ->
                            document.data!!["consultant_id"] as String
                        }
                        db.collection("consultants")
                            .whereIn("consultant_id", consultantIds)
                            .get()
                            .addOnFailureListener{ exception ->
                                it.onError(Throwable(exception.message))
                            }
                            .addOnSuccessListener { consultantSnapshot ->
                                val consultantListData = mutableListOf<ConsultantData>()
                                // find returns the first mapping with a matching id. Because the
                                // mappings are ordered descending, that is the newest mapping when
                                // one consultant appears more than once.
                                consultantSnapshot.documents.forEach { consultantDocument ->
                                    val mappingDoc = mappingSnapshot.documents.find { mappingDocument ->
                                        (consultantDocument.data!!["consultant_id"] as String) == (mappingDocument.data!!["consultant_id"] as String)
                                    }
                                    if (mappingDoc != null) {
                                        val consultantDoc = ConsultantData(
                                            consultantDocument.data!!["consultant_id"] as String,
                                            consultantDocument.data!!["consultant_nickname"] as String,
                                            mappingDoc.getTimestamp("timestamp")!!
                                        )
                                        consultantListData.add(consultantDoc)
                                    }
                                }
                                if (consultantListData.size > 1) {
                                    // Ascending order puts the newest mapping last. For example,
                                    // timestamps 5, 9 and 7 sort to 5, 7, 9, and last() picks the
                                    // one stamped 9.
                                    consultantListData.sortBy {  it.timestampInMapping }
                                }
                                if (consultantListData.size > 0) {
                                    it.onSuccess(consultantListData.last())
                                } else {
                                    // consultantIds cannot be empty here because the empty-mapping
                                    // case already ended with an error. Its first entry comes from
                                    // the newest mapping, since that query is descending.
                                    it.onSuccess(ConsultantData(
                                        consultantIds[0],
                                        "健管師"
                                    ))
                                }
                            }
                    }
                }
        }
    }

    /**
     * Pin flags are copied by index, which relies on getConsultantsByConsultantIds returning one
     * entry per input id, in input order. After the last-message step sorts by message time, this
     * stable sort moves pinned consultants to the front and keeps message order within each group.
     */
    fun getConsultants(chiefId: String): Single<List<ConsultantData>> {
        return getMappingConsultantIdsByChiefId(chiefId)
            .flatMap { consultantIdsWithPin ->
                getConsultantsByConsultantIds(consultantIdsWithPin.first).map { consultantData ->
                    consultantData.forEachIndexed { index, consultant ->
                        consultant.isPined = consultantIdsWithPin.second[index]
                    }
                    consultantData
                }
            }
            .flatMap { consultantListData ->
                getConsultantsWithLastestMessage(consultantListData, chiefId)
            }
            .map {
                // Example: [A unpinned newest, B pinned older, C unpinned oldest] becomes [B, A,
                // C].
                it.sortByDescending { consultant -> consultant.isPined }
                it
            }
    }

    /**
     * Runs the lookups for at most 3 consultants at a time on the io scheduler. For each
     * consultant the last-message lookup runs first, and its result feeds the unread-count lookup;
     * both modify the same ConsultantData object. Results arrive in completion order, so the final
     * sort restores a defined order by newest message time.
     */
    private fun getConsultantsWithLastestMessage(consultantsData: List<ConsultantData>, chiefId: String): Single<MutableList<ConsultantData>> {
        return Observable.fromIterable(consultantsData)
            .flatMap({ consultant ->
                getLastMessageByConsultantId(consultant, chiefId)
                    .flatMap {
                        getUnReadCountByConsultantId(consultant, chiefId)
                    }
                    .toObservable()
                    .subscribeOn(Schedulers.io())
            }, 3)
            .toList()
            .map {
                // A null timestamp, meaning no message, counts as smaller than any value, so
                // consultants without messages end up after those with one.
                it.sortedByDescending { consultantData -> consultantData.messageData?.timestamp  }.toMutableList()
            }
    }

    /**
     * Live stream of every unread message addressed to the app for this user, across all
     * consultants. Each snapshot holds the whole current result set, so its size is the total
     * unread count.
     */
    fun observeUnReadMessageByChiefId(chiefId: String): Observable<QuerySnapshot> {
        return db.collection("messages")
            .whereEqualTo("enduser_id", chiefId)
            .whereEqualTo("recipient_read_already", false)
            .whereEqualTo("recipient_platform", "APP")
            .toObservable()
    }

    /**
     * Live stream of the newest message for this user in any conversation. It emits again whenever
     * the newest message changes.
     */
    fun observeMessageByChiefId(chiefId: String): Observable<QuerySnapshot> {
        return db.collection("messages")
            .whereEqualTo("enduser_id", chiefId)
            .orderBy("time", Query.Direction.DESCENDING)
            .limit(1)
            .toObservable()
    }

    /**
     * Each snapshot becomes onNext, and a listener error ends the stream with onError. The
     * extension is declared inside the class, so it is usable only where FirestoreManager is in
     * scope, as its own methods use it.
     */
    fun Query.toObservable(): Observable<QuerySnapshot> =
        Observable.create { emitter ->
            val listener = EventListener { querySnapshot: QuerySnapshot?, error: FirebaseFirestoreException? ->
                if (error != null) {
                    emitter.onError(error)
                } else if (querySnapshot != null) {
                    emitter.onNext(querySnapshot)
                }
            }
            val registration = addSnapshotListener(listener)
            // Disposing the subscription removes the Firestore listener. Subscribers must dispose
            // to stop receiving updates.
            emitter.setCancellable {
                registration.remove()
            }
        }

    /**
     * Attaches the newest message of this conversation to the consultant and passes the consultant
     * on. With no messages, messageData is left unchanged.
     */
    private fun getLastMessageByConsultantId(consultant: ConsultantData, chiefId: String): Single<ConsultantData> {
        return Single.create<ConsultantData> {
            db.collection("messages")
                .whereEqualTo("enduser_id", chiefId)
                .whereEqualTo("consultant_id", consultant.consultant_id)
                .orderBy("time", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnFailureListener{ exception ->
                    it.onError(Throwable(exception.message))
                }
                .addOnSuccessListener { result ->
                    var messageData: MessageData
                    if (result != null) {
                        if (!result.documents.isEmpty()) {
                            messageData = MessageData(
                                result.documents[0].id,
                                result.documents[0].data!!["imageUrl"] as String,
                                result.documents[0].data!!["text"] as String,
                                (result.documents[0].data!!["recipient_platform"] as String) == "WEB",
                                result.documents[0].data!!["time"] as Timestamp
                            )
                            consultant.messageData = messageData
                            if (consultant.messageData!!.isImage()) {
                                // Image messages show a fixed label instead of their text in the
                                // list preview.
                                consultant.messageData!!.text = "圖片"
                            }
                            // Runs after the image check, so if both flags hold, the document
                            // label is the one kept.
                            if (consultant.messageData!!.isDocument()) {
                                consultant.messageData!!.text = "檔案"
                            }
                        }
                        it.onSuccess(consultant)
                    }
                }
        }
    }

    /**
     * Counts the still-unread messages addressed to the app in this conversation by fetching them
     * and taking the document count. The count is stored on the same consultant object the
     * previous step filled.
     */
    internal fun getUnReadCountByConsultantId(consultant: ConsultantData, chiefId: String): Single<ConsultantData> {
        return Single.create<ConsultantData> {
            db.collection("messages")
                .whereEqualTo("enduser_id", chiefId)
                .whereEqualTo("consultant_id", consultant.consultant_id)
                .whereEqualTo("recipient_read_already", false)
                .whereEqualTo("recipient_platform", "APP")
                .get()
                .addOnFailureListener{ exception ->
                    it.onError(Throwable(exception.message))
                }
                .addOnSuccessListener { result ->
                    if (result != null) {
                        consultant.unReadCount = result.getDocuments().size
                        it.onSuccess(consultant)
                    }
                }
        }
    }
}
