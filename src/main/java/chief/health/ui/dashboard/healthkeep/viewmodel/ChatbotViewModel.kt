/*
 * Backs the chatbot screen by keeping the Room talk table mirrored into LiveData and storing chat
 * messages as TalkTable rows tagged with the member's chiefId. chatbotTalk sends a message to the
 * remote chat service and stores the reply through the same insert path. Diet menu, sport advice
 * and chat clearing are passed straight through to the repository.
 */
package chief.health.ui.dashboard.healthkeep.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.room.data.TalkData
import chief.health.room.data.TalkTable
import chief.health.room.database.DB
import chief.health.ui.base.BaseViewModel
import chief.health.ui.dashboard.healthkeep.data.DietMenuRp
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.HashMap

class ChatbotViewModel(
    val repository: RepositoryImp,
    val db: DB,
    val preferManager: PreferManager,
    myApplication: Application
) : BaseViewModel(myApplication) {

    private val allTalksLiveData = MutableLiveData<List<TalkTable>>(mutableListOf())
    private var allTalksDisposable: Disposable? = null

    //======================RXJava=======================
    fun observeAllTalks(): MutableLiveData<List<TalkTable>> {
        // The stream is subscribed on the io scheduler, so postValue is used, and each emission
        // replaces the whole list.
        allTalksDisposable?.dispose()
        allTalksDisposable = db.talkDao().getAll()
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = { allTalksLiveData.postValue(it) }
            )
        return allTalksLiveData
    }

    fun insertTalk(talkData: TalkData): Single<Long> {
        // This only builds the Single, so nothing is written until the caller subscribes.
        // memberData must be non-null at call time.
        val talkInsert = db.talkDao().insert(
            TalkTable(
                item = talkData,
                chief_id = preferManager.memberData!!.chiefId
            )
        )
        return talkInsert

    }

    fun chatbotTalk(talkData: TalkData): Single<Long> {
        val map = HashMap<String, String>()
        map["Msg"] = talkData.content
        // The reply is stored only after the chat call succeeds, so a failed call writes nothing.
        // The returned Single emits the insert's Long.
        return repository.openAiChat(map).flatMap { msg ->
            // Wrap the bot's reply as {"text": msg} and store it as a non-own message
            val talkDataReply = JsonObject().apply {
                addProperty("text", msg)
            }.toString()
            insertTalk(
                TalkData(false, talkDataReply, false, false, null)
            )
        }
    }

    fun getdietmenu(): Single<DietMenuRp> = repository.getdietmenu()
    fun getSportAdvise(chiefId: String): Single<DietMenuRp> =
        repository.getSportAdvise(HashMap<String, String>().apply {
            put("chief_id", chiefId)
            put("change", "Y")
        })

    fun openAiClear(): Single<Boolean> = repository.openAiClear()

    override fun onCleared() {
        allTalksDisposable?.dispose()
        super.onCleared()
    }
}
