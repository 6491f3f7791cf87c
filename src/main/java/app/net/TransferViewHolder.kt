/*
 * Builds one line for a transfer message: a transfer label, the amount formatted by wallet_money,
 * and a state label picked from wallet_transfer_states by the read status.
 */
package app.net

import android.view.View
import android.widget.TextView
import com.shengns.xmgou.R
import com.umbrella.im.db.bean.Message
import com.umbrella.im.db.constant.MessageReadTypeEnum
import org.json.JSONObject

/** A transfer's message (TRANSFER_MSG): its amount and state, which its settlement's notice sets. */
class TransferViewHolder(itemView: View, listener: MessageClickListener, isRight: Boolean) : MessageViewHolder(itemView, listener, isRight) {

    override fun bindContent(position: Int, message: Message) {
        val res = itemView.resources
        // Any other read status maps to index 0; received maps to 1, rejected to 2.
        val state = when (message.readStatus) {
            MessageReadTypeEnum.TRANSFER_RECEIVE -> 1
            MessageReadTypeEnum.TRANSFER_REJECT -> 2
            else -> 0
        }
        // A null body reads as an empty object, giving an empty amount; a body that isn't JSON
        // makes JSONObject throw.
        val amount = JSONObject(message.xmMessage.body ?: "{}").optString("amount")
        itemView.findViewById<TextView>(R.id.textView).text = res.getString(R.string.wallet_transfer) + " " +
            res.getString(R.string.wallet_money, amount) + " " + res.getStringArray(R.array.wallet_transfer_states)[state]
    }
}
