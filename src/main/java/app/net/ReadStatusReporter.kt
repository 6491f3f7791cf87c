/*
 * Batches message ids reported as read and applies them at most about once a second. emitMessage
 * feeds ids into an Observable created in init, where they are sorted into two lists; the
 * throttled main-thread subscriber then calls flushReadStatus, which updates the database and
 * hands a JSON array of the plain ids to sendListener. flush forces that step early, and dispose
 * ends the subscription.
 */
package app.net

import com.google.gson.Gson
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MessageReadTypeEnum
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Collections
import java.util.concurrent.TimeUnit

class ReadStatusReporter(val sendListener: (noticeMsg: String) -> Unit) :
    ObservableOnSubscribe<Pair<String, Boolean>> {
    /**
     * Set only once the subscription made through subscribeOn has run, so emitMessage returns
     * false until then.
     */
    private var emitter: ObservableEmitter<Pair<String, Boolean>>? = null
    private var disposable: Disposable? = null
    /**
     * Synchronized because ids are added on the emitting thread while flushReadStatus drains them
     * on the main thread.
     */
    private val readList = Collections.synchronizedList<String>(mutableListOf())
    private val readAtList = Collections.synchronizedList<String>(mutableListOf())

    init {
        // 收集已读消息，每秒最多批量处理一次
        Observable.create(this)
            .doOnNext {
                // Ids are stored before throttleLatest, so events dropped by throttling lose no
                // id; a true second value routes the id to readAtList.
                if (it.second) {
                    readAtList.add(it.first)
                } else {
                    readList.add(it.first)
                }
            }
            .subscribeOn(Schedulers.single())
            .throttleLatest(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<Pair<String, Boolean>> {
                override fun onNext(t: Pair<String, Boolean>) {
                    flushReadStatus()
                }

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }


                override fun onComplete() {
                }
            })
    }


    private fun flushReadStatus() {
        synchronized(readAtList) {
            if (readAtList.isNotEmpty()) {
                // Ids in readAtList have their atMessageDao rows deleted and are marked read, but
                // are never passed to sendListener.
                DBClient.Companion.getInstance().getDatabase().atMessageDao().deleteByMessageIds(readAtList)
                DBClient.Companion.getInstance().getDatabase().messageDao().updateReadStatusByMsgIds(
                    readAtList,
                    MessageReadTypeEnum.READ_ED
                )
                readAtList.clear()
            }
        }

        val readStatusReceipt = synchronized(readList) {
            if (readList.isNotEmpty()) {
                // The JSON is built before clearing, so the receipt holds exactly the ids marked
                // read here: readList [a, b] gives ["a","b"].
                val json = Gson().toJson(readList)
                DBClient.Companion.getInstance().getDatabase().messageDao().updateReadStatusByMsgIds(readList, MessageReadTypeEnum.READ_ED)
                readList.clear()
                return@synchronized json
            } else return@synchronized null
        }

        // sendListener is called outside the lock, so it does not hold up threads adding ids.
        if (readStatusReceipt != null) {
            notifySend(readStatusReceipt)
        }
    }

    private fun notifySend(s: String) {
        sendListener.invoke(s)
    }

    fun flush() {
        flushReadStatus()
    }


    fun dispose() {
        if (disposable != null && disposable?.isDisposed == false) disposable?.dispose()
        disposable = null
    }

    fun emitMessage(msgId: String, isAt: Boolean): Boolean {
        val tempEmitter = emitter
        return if (tempEmitter != null) {
            tempEmitter.onNext(Pair(msgId, isAt))
            true
        } else false
    }

    override fun subscribe(emitter: ObservableEmitter<Pair<String, Boolean>>) {
        this.emitter = emitter
    }
}
