/*
 * Runs one chat screen: it reads the target from the intent, shows that target's stored messages
 * through ChatAdapter, and sends new ones. Every outgoing message ends in send, which builds an
 * XMMessage and hands it to SocketManager; this covers text, stickers, cards and recalls, and
 * media after sendFile has uploaded it. The list redraws itself from the message table's LiveData,
 * so sent rows are never added by hand. As the adapter's MessageClickListener, it answers taps by
 * finding each row's message from its tagged position, and it drives voice recording and playback
 * itself.
 */
package com.umbrella.im.xianxin.chat

import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.BaseView
import app.net.BaseViewModel
import app.net.ConversationCallback
import app.net.FavoriteApi
import app.net.MessageClickListener
import app.net.MessageNotify
import app.net.NetCallback
import app.net.PopupHelper
import app.net.ReadStatusReporter
import app.net.SensitiveWordFiles
import app.net.StatusBarActivity
import app.net.StoreApi
import app.net.StoreObserver
import com.shengns.xmgou.R
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.bean.Message
import com.umbrella.im.db.constant.MessageReadTypeEnum
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.ConversationIn
import com.umbrella.im.db.table.XMMessage
import com.umbrella.im.im_core.message.AudioMessage
import com.umbrella.im.im_core.message.BackMessage
import com.umbrella.im.im_core.message.ImgMessage
import com.umbrella.im.im_core.message.RedPacketMessage
import com.umbrella.im.im_core.message.TextMessage
import com.umbrella.im.im_core.message.VideoMessage
import com.umbrella.im.im_core.socket.SocketManager
import com.umbrella.im.xianxin.bean.CollectBean
import com.umbrella.im.xianxin.bean.PreViewBox
import com.umbrella.im.xianxin.bean.PreViewItem
import com.umbrella.im.xianxin.group.GroupSettingActivity
import com.umbrella.im.xianxin.picture.PreViewGalleryActivity
import com.umbrella.im.xianxin.wallet.TransferActivity
import com.umbrella.im.xianxin.wallet.TransferDetailActivity
import com.umbrella.im.xianxin.wallet.redpacket.NewSendRedpacketActivity
import com.umbrella.im.xianxin.wallet.redpacket.RedPackets
import com.umbrella.im.xianxin.wallet.redpacket.UnCollectedRedPacketActivity
import com.umbrella.im.xxcore.alioss.XOSSClient
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.util.UserCache
import com.valnezo.store.widget.DTStoreEditView
import com.valnezo.store.widget.DTStoreKeyboard
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * The chat with one friend (targetType MAM) or group (GROUP): the extras "targetId" and
 * "targetType" name it, as the code that opens it passes them.
 */
class ChatActivity : StatusBarActivity(), MessageClickListener {

    /**
     * Attached to this activity as its view; its schedulers wrap the favourite request in collect.
     */
    private lateinit var viewModel: BaseViewModel
    /**
     * Set in initData and read by every send, filter and button. It is empty when the extra is
     * missing.
     */
    lateinit var targetId: String
        private set
    lateinit var targetType: MsgTargetTypeEnum
        private set
    private lateinit var etContent: EditText
    private lateinit var adapter: ChatAdapter
    /**
     * Non-null exactly while a voice message is being recorded, so toggleRecording uses it as its
     * on/off state.
     */
    private var recorder: MediaRecorder? = null
    /**
     * player and playing are set together in play and cleared together in stopPlaying; playing is
     * the message whose row shows as playing.
     */
    private var player: MediaPlayer? = null
    private var playing: AudioMessage? = null
    private var recordFile: File? = null
    /**
     * Wall-clock time in ms when recording started; the duration sent is measured from this to the
     * stop tap.
     */
    private var recordStart = 0L
    /**
     * Reports read messages by sending an MSG_READ message to this chat with the reporter's body.
     * The adapter gives it only to holders of other users' rows.
     */
    private val readStatusReporter = ReadStatusReporter { send(MessageTypeEnum.MSG_READ, it) }

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
        targetId = intent.getStringExtra("targetId") ?: ""
        // A missing extra, or one of the wrong type, falls back to a single chat.
        targetType = intent.getSerializableExtra("targetType") as? MsgTargetTypeEnum ?: MsgTargetTypeEnum.MAM
    }

    override fun contentView(): Int = R.layout.activity_chat

    override fun initView() {
        etContent = findViewById(R.id.etContent)!!
        // The sticker keyboard and its edit view join the store SDK; the keyboard shows in place of the system's.
        val keyboard = findViewById<DTStoreKeyboard>(R.id.dtStoreKeyboard)!!
        StoreApi.bindKeyboard(keyboard)
        // etContent in the layout must be a DTStoreEditView, since both store calls cast it.
        StoreApi.bindEditView(etContent as DTStoreEditView)
        StoreApi.attachEditView(findViewById(R.id.btnSend)!!, etContent as DTStoreEditView)
        findViewById<View>(R.id.btnEmoji)!!.setOnClickListener {
            keyboard.visibility = if (keyboard.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        adapter = ChatAdapter(this)
        val list = findViewById<RecyclerView>(R.id.rvMessage)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Uses targetId and targetType, so initData must already have run. The title comes from
        // the conversation row, then the group's name, then the raw target id.
        val db = DBClient.instance.openDb(UserCache.instance.user.userIdString)
        val conversation = db.conversationDao().getConversation(targetId, targetType)
        findViewById<TextView>(R.id.tvTitle)!!.text = conversation?.targetName ?: group()?.groupName ?: targetId
        // A group's chat leads to the group's settings.
        findViewById<View>(R.id.btnGroupSetting)!!.visibility = if (targetType == MsgTargetTypeEnum.GROUP) View.VISIBLE else View.GONE
        // Opening the chat clears its unread count at once; while the chat stays in front,
        // conversationCallback stops new messages from counting.
        db.conversationDao().updateUnreadCount(targetId, targetType, 0)
        // Room's LiveData: a message stored or changed while the chat is open shows at once.
        db.messageDao().allLive.observe(this) { rows ->
            adapter.setList(rows.filter { it.targetId == targetId && it.targetType == targetType }
                .sortedWith(compareBy({ it.receiveTime ?: it.sendTime }, { it.id }))
                .map { ChatAdapter.messageOf(it) })
            // Keeps the newest message in view after each change. Rows sort by receive time, or by
            // send time when that is null, with ties broken by id: two rows both at 1000 ms show
            // in id order.
            list.scrollToPosition(adapter.itemCount - 1)
        }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<View>(R.id.btnSend)!!.setOnClickListener {
            val text = etContent.text.toString()
            // an empty text is not sent
            if (text.isEmpty()) {
                return@setOnClickListener
            }
            // Only the empty string is skipped, so a text of spaces is still sent. Sensitive words
            // are replaced with '*', and the text travels as the emojiName field of a JSON body.
            val masked = SensitiveWordFiles.transformWord(text, '*', SensitiveWordFiles.TYPE_KEYOU)
            send(MessageTypeEnum.MSG_TEXT, JSONObject().put("emojiName", masked).toString())
            etContent.setText("")
        }
        findViewById<View>(R.id.btnImage)!!.setOnClickListener { pick("image/*", PICK_IMAGE) }
        findViewById<View>(R.id.btnGif)!!.setOnClickListener { StoreApi.leaveActivity(this) }
        findViewById<View>(R.id.btnGroupSetting)!!.setOnClickListener {
            // The group settings receive this chat's target id as groupId.
            startActivity(Intent(this, GroupSettingActivity::class.java).putExtra("groupId", targetId))
        }
        findViewById<View>(R.id.btnVideo)!!.setOnClickListener { pick("video/*", PICK_VIDEO) }
        findViewById<View>(R.id.btnVoice)!!.setOnClickListener { toggleRecording(it as Button) }
        findViewById<View>(R.id.btnCard)!!.setOnClickListener { pickCard() }
        findViewById<View>(R.id.btnRedPacket)!!.setOnClickListener {
            // The red packet screen receives this chat's target id and type, as the uncollected
            // list below does.
            startActivity(Intent(this, NewSendRedpacketActivity::class.java).putExtra("targetId", targetId).putExtra("targetType", targetType))
        }
        findViewById<View>(R.id.btnUncollected)!!.setOnClickListener {
            startActivity(Intent(this, UnCollectedRedPacketActivity::class.java).putExtra("targetId", targetId).putExtra("targetType", targetType))
        }
        // A transfer goes to the friend of a single chat.
        findViewById<View>(R.id.btnTransfer)!!.let {
            it.visibility = if (targetType == MsgTargetTypeEnum.MAM) View.VISIBLE else View.GONE
            it.setOnClickListener { startActivity(Intent(this, TransferActivity::class.java).putExtra("targetId", targetId)) }
        }
    }

    private fun pick(type: String, request: Int) {
        // The request code tells onActivityResult whether a picture or a video came back.
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType(type), request)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick, or one without a content URI, sends nothing.
        if (resultCode != RESULT_OK || uri == null) {
            return
        }
        // The picked content is copied into a cache file named by the current time, because the
        // upload takes a file path, not a URI.
        val file = File(cacheDir, "send_" + System.currentTimeMillis())
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        if (requestCode == PICK_IMAGE) {
            // inJustDecodeBounds reads only the picture's size, so no full bitmap is decoded for
            // the width and height. A file that cannot be decoded leaves both at -1.
            val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.path, size)
            sendFile(MessageTypeEnum.MSG_IMG, "image/", file) {
                JSONObject().put("path", it).put("width", size.outWidth).put("height", size.outHeight)
            }
        } else if (requestCode == PICK_VIDEO) {
            // no cover is taken from the video: the row shows the video's own address instead
            sendFile(MessageTypeEnum.MSG_VIDEO, "video/", file) { JSONObject().put("cover", "").put("videoLocal", it) }
        }
    }

    /** The first tap starts recording a voice message, the second sends it. */
    private fun toggleRecording(button: Button) {
        // A recorder already in place means this tap is the second one, which stops and sends.
        val recording = recorder
        if (recording == null) {
            val file = File(cacheDir, "voice_" + System.currentTimeMillis() + ".amr")
            file.createNewFile()
            recorder = MediaRecorder().apply {
                // MediaRecorder needs this order: source, output format, encoder, file, then
                // prepare before start. A call out of order throws IllegalStateException.
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                setOutputFile(file.path)
                prepare()
                start()
            }
            recordFile = file
            recordStart = System.currentTimeMillis()
            button.setText(R.string.chat_voice_stop)
        } else {
            // stop comes before release, and the field is cleared so the next tap starts a new
            // recording.
            recording.stop()
            recording.release()
            recorder = null
            button.setText(R.string.chat_voice)
            // Duration is in milliseconds: a start at 10000 and a stop at 13500 give 3500.
            val duration = System.currentTimeMillis() - recordStart
            sendFile(MessageTypeEnum.MSG_VOICE, "voice/", recordFile!!) { JSONObject().put("path", it).put("duration", duration) }
        }
    }

    /** Sends the card of a friend the user picks. */
    private fun pickCard() {
        // The friends are read when the dialog opens. The same list supplies the names shown and
        // is indexed by the tapped position.
        val friends = DBClient.instance.getDatabase().friendDao().getActiveFriends()
        AlertDialog.Builder(this)
            .setItems(friends.map { it.name }.toTypedArray()) { _, which ->
                val friend = friends[which]
                // The card carries the friend's id, nickname and head address as JSON.
                send(MessageTypeEnum.MSG_VCARD, JSONObject().put("userId", friend.friendId)
                    .put("nickName", friend.nickName).put("headUrl", friend.headUrl).toString())
            }
            .show()
    }

    /** Puts the file into the object storage, then sends its address in the body made of it. */
    private fun sendFile(type: MessageTypeEnum, dir: String, file: File, body: (String) -> JSONObject) {
        // The upload runs on the IO thread, and send runs on the main thread with a body built
        // from the address the upload returns. On failure the error is shown and nothing is sent.
        Single.fromCallable { XOSSClient.instance.uploadFile(dir, file.path) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ send(type, body(it).toString()) }, { showError(it.message ?: "") })
    }

    /** A tap on a voice message plays it; a tap on the one playing stops it. */
    private fun play(message: AudioMessage) {
        // Compared before stopPlaying clears playing, so a tap on the row already playing only
        // stops it.
        val again = playing?.msgId == message.msgId
        stopPlaying()
        if (again) {
            return
        }
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(message.path)
        } catch (e: IOException) {
            // A path that cannot be set releases the player at once and shows the error, leaving
            // nothing marked as playing.
            mediaPlayer.release()
            showError(e.message ?: "")
            return
        }
        // prepareAsync returns at once and playback starts in the prepared callback. When the file
        // ends, stopPlaying releases the player and redraws the row.
        mediaPlayer.setOnPreparedListener { it.start() }
        mediaPlayer.setOnCompletionListener { stopPlaying() }
        mediaPlayer.prepareAsync()
        // The player and message are stored before preparing finishes, so another tap or onPause
        // can stop them in the meantime.
        player = mediaPlayer
        playing = message
        showPlaying(message, true)
    }

    private fun stopPlaying() {
        // With nothing playing, this only clears fields that are already null.
        player?.release()
        player = null
        playing?.let { showPlaying(it, false) }
        playing = null
    }

    private fun showPlaying(message: AudioMessage, on: Boolean) {
        message.isPlaying = on
        // The flag is set on the message object taken from adapter.data. Every row receives
        // MessageNotify type 3 carrying that message, and each holder's bindPayload decides
        // whether its row changes.
        adapter.notifyItemRangeChanged(0, adapter.itemCount, MessageNotify(3, arrayOf(message)))
    }

    /** While the chat is in front, its conversation gains no unread messages. */
    private val conversationCallback = object : ConversationCallback {
        override fun onConversation(conversation: ConversationIn) {
            // Only this chat's conversation is changed; other conversations count their unread
            // messages as usual.
            if (conversation.targetId == targetId && conversation.targetType == targetType) {
                conversation.unreadCount = 0
            }
        }
    }

    /** A sticker (type 0) or a GIF (type 1) tapped in the keyboard goes out as a text message describing it. */
    private val stickerObserver = StoreObserver { item ->
        val sticker = item.type == 0
        // Type 0 sends the item's subtitle as code; any other type sends its url, with the
        // subtitle as dataId. Either goes as msgData inside a text message, with the title as
        // emojiName.
        val data = if (sticker) JSONObject().put("code", item.subtitle) else JSONObject().put("stickerUrl", item.url).put("dataId", item.subtitle)
        send(MessageTypeEnum.MSG_TEXT, JSONObject().put("msgType", if (sticker) "bigEmojitype" else "webSticker")
            .put("emojiName", item.title).put("msgData", data).toString())
    }

    override fun onResume() {
        super.onResume()
        // Both are set again on each resume, but onPause clears only the conversation listener.
        StoreApi.setObserver(stickerObserver)
        SocketManager.instance.setConversationListener(conversationCallback)
    }

    override fun onPause() {
        // Playback stops whenever the chat leaves the front.
        stopPlaying()
        SocketManager.instance.setConversationListener(null)
        super.onPause()
    }

    override fun onDestroy() {
        readStatusReporter.flush()
        readStatusReporter.dispose()
        // A recording still running when the chat closes is released without being sent.
        recorder?.release()
        recorder = null
        super.onDestroy()
    }

    /** The message of the row that the view belongs to: the adapter's, by the row position that each bind tags. */
    private fun taggedMessage(view: View): Message? = (view.getTag(R.id.tag_position) as? Int)?.let { adapter.data.getOrNull(it) }

    /** A long press on an own message offers to recall it; on a text, picture or video, to keep it as a favourite. */
    private val contentLongClickListener = View.OnLongClickListener { view ->
        val message = taggedMessage(view) ?: return@OnLongClickListener false
        // Own means sent by the signed-in user. Only text, picture and video messages can be
        // collected.
        val own = message.sendId == UserCache.instance.user.userIdString
        val collectable = message is TextMessage || message is ImgMessage || message is VideoMessage
        // With neither option available, the long press is not consumed.
        if (!own && !collectable) return@OnLongClickListener false
        val items = (if (own) listOf(getString(R.string.recall)) else listOf()) +
            (if (collectable) listOf(getString(R.string.collect)) else listOf())
        // The popup index maps back through the item list. For an own text, 0 is recall and 1 is
        // collect; for someone else's picture, 0 is collect; an own voice message offers only
        // recall at 0.
        PopupHelper.show(this, view, items) { pos, _ -> if (own && pos == 0) recall(message) else collect(message) }
        true
    }

    /** Keeps the message as a favourite on the server (FavoriteApi's call to favorite/addFavorite). */
    private fun collect(message: Message) {
        // The favourite carries the message's type number and its raw body.
        FavoriteApi.deleteCollects(listOf(CollectBean(message.messageType.typeInt, message.xmMessage.body)))
            .compose(viewModel.applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(this@ChatActivity as BaseView) {
                override fun onSuccess(t: BaseNetBean<Any>) = showMessage(getString(R.string.collect_success))
            })
    }

    /** Turns the message into a recall hint here and at the receivers; its text stays for re-editing. */
    private fun recall(message: Message) {
        val user = UserCache.instance.user
        val body = JSONObject()
            .put("sendMsgUserId", message.sendId).put("sendMsgUserName", message.sendName)
            .put("withdrawUserId", user.userIdString).put("withdrawUserName", user.nickName)
            .put("orginMsgText", (message as? TextMessage)?.emojiName)
        // The recall is sent under the recalled message's own msgId, not a new UUID. For a
        // non-text message the text is null, and org.json's put removes a key given null, so
        // orginMsgText is then absent.
        send(MessageTypeEnum.MSG_BACK, body.toString(), message.msgId)
    }

    /**
     * The hint row tags its BackMessage as tag_data. Re-edit puts the saved text back into the
     * input, replacing whatever was typed.
     */
    private val reeditListener = View.OnClickListener { view ->
        (view.getTag(R.id.tag_data) as? BackMessage)?.let { etContent.setText(it.orginMsgText) }
    }

    /** A tap on a picture or a video opens it in the preview, on a transfer its detail. */
    private val contentClickListener = View.OnClickListener { view ->
        val item = when (val message = taggedMessage(view)) {
            is AudioMessage -> return@OnClickListener play(message)
            is ImgMessage -> PreViewItem(message.path ?: "", 1)
            is VideoMessage -> PreViewItem(message.videoLocal ?: "", 2)
            is RedPacketMessage -> return@OnClickListener openRedPacket(message)
            else -> return@OnClickListener openTransfer(message)
        }
        // Voice, red packet and other rows return before this point; other rows go to
        // openTransfer. The preview gets a box of one item: type 1 for a picture path, 2 for a
        // video address, with a null path sent as an empty string.
        startActivity(Intent(this, PreViewGalleryActivity::class.java).putExtra("preViewBox", PreViewBox(listOf(item))))
    }

    override fun getContentClickListener(): View.OnClickListener = contentClickListener
    override fun getContentLongClickListener(): View.OnLongClickListener = contentLongClickListener
    /**
     * A long press anywhere on the row acts as a long press on its content.
     */
    override fun getLongClickListener(): View.OnLongClickListener = contentLongClickListener
    /**
     * Headers, checkboxes and send state get null, so taps on them do nothing here.
     */
    override fun getHeaderClickListener(): View.OnClickListener? = null
    override fun getHeaderLongClickListener(): View.OnLongClickListener? = null
    override fun getCheckBoxClickListener(): View.OnClickListener? = null
    override fun getSendStateClickListener(): View.OnClickListener? = null
    /**
     * Works on any row whose body has an rpktNo, whether a packet or its hint.
     */
    override fun getRedPacketListener(): View.OnClickListener = View.OnClickListener { view -> taggedMessage(view)?.let { openRedPacket(it) } }

    /** Opens the red packet that the message (the packet's or its hint) names by its rpktNo. */
    private fun openRedPacket(message: Message) {
        // A null body parses as an empty object, and optString gives an empty string when rpktNo
        // is missing.
        val rpktNo = JSONObject(message.xmMessage.body ?: "{}").optString("rpktNo")
        // The last argument tells RedPackets whether this is a group chat.
        RedPackets.open(this, rpktNo, targetType == MsgTargetTypeEnum.GROUP)
    }

    private fun openTransfer(message: Message?) {
        // No message, or any message other than a transfer, opens nothing.
        if (message?.messageType != MessageTypeEnum.TRANSFER_MSG) return
        // The detail page receives the body's transferOrderNo as tranNo, or an empty string when
        // it is missing.
        startActivity(Intent(this, TransferDetailActivity::class.java)
            .putExtra("tranNo", JSONObject(message.xmMessage.body ?: "{}").optString("transferOrderNo")))
    }
    override fun getReeditListener(): View.OnClickListener = reeditListener
    /**
     * Select mode is never on in this screen.
     */
    override fun isSelectMode(): Boolean = false
    override fun isShowSenderName(): Boolean = targetType == MsgTargetTypeEnum.GROUP
    override fun getMessageEmitter(): ReadStatusReporter = readStatusReporter

    companion object {
        /**
         * Request codes for pick, by which onActivityResult tells a picture from a video.
         */
        private const val PICK_IMAGE = 1
        private const val PICK_VIDEO = 2
    }

    /** The group of a group's chat, as the group table holds it; null in a single chat. */
    private fun group() = if (targetType == MsgTargetTypeEnum.GROUP) DBClient.instance.getDatabase().groupDao().queryGroupById(targetId) else null

    /** Sends a message of this chat: stored, shown and relayed by the IM server. */
    fun send(type: MessageTypeEnum, body: String, msgId: String = UUID.randomUUID().toString()) {
        val user = UserCache.instance.user
        val message = XMMessage()
        // A recall passes the recalled message's id; every other send gets a fresh random UUID.
        message.msgId = msgId
        message.sendId = user.userIdString
        message.sendName = user.nickName
        message.sendHeadUrl = user.headUrl
        // A group's message carries the group's name and head, which the conversation rows take.
        group()?.let { message.targetName = it.groupName; message.targetHeadUrl = it.headUrl }
        message.targetId = targetId
        message.targetType = targetType
        message.messageType = type
        message.body = body
        message.sendTime = System.currentTimeMillis()
        // Receive time equals send time, so an own message sorts among received ones by the moment
        // it was sent.
        message.receiveTime = message.sendTime
        message.readStatus = MessageReadTypeEnum.UNREAD
        // Nothing is added to the adapter here; the row appears only when it reaches the message
        // table observed in initView.
        SocketManager.instance.send(message)
    }
}
