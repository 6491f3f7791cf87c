/*
 * Payment confirmation dialog showing the amount, the payment method and either a password field
 * or a confirm button. onCreateView reads the fragment arguments into fields, inflates and sizes
 * the window, fills the views and wires clicks. All user actions go to the optional Callback2
 * listener. Typing a sixth password character reports the password, and clearPassword empties the
 * field again.
 */
package app.net

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.umbrella.im.xxcore.R
import com.umbrella.im.xxcore.widget.PasswordEditText2

import kotlin.math.min

/**
 * When listener is null, every click and password callback is ignored.
 */
class PaymentConfirmDialog(val listener: PaymentConfirmDialog.Callback2? = null) : DialogFragment(),
    View.OnClickListener {

    /**
     * These defaults stay in use when arguments are absent or lack a key.
     */
    private var money = ""
    private var title = ""
    private var iconUrl = ""
    private var payType = ""
    /**
     * A null or empty balance leaves the balance suffix off the payment method text.
     */
    private var balance: String? = null
    private var hasPassword = true
    /**
     * Kept so clearPassword can reach the password field later; it stays null until onCreateView
     * runs.
     */
    private var rootView: View? = null

    companion object {
        private const val ARG_MONEY = "money"
        private const val ARG_TITLE = "title"
        private const val ARG_ICON = "icon"
        private const val ARG_TYPE_STR = "typeStr"
        private const val ARG_HAS_PASSWORD = "hasPwd"
        private const val ARG_BALANCE = "balance"
    }

    interface Callback2 {
        fun onPasswordEntered(password: String)
        fun onPayInfoClick()
        fun onConfirm()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        arguments?.let {
            money = it.getString(ARG_MONEY, money)
            title = it.getString(ARG_TITLE, title)
            iconUrl = it.getString(ARG_ICON, iconUrl)
            payType = it.getString(ARG_TYPE_STR, payType)
            hasPassword = it.getBoolean(ARG_HAS_PASSWORD, hasPassword)
            balance = it.getString(ARG_BALANCE, balance)
        }

        val window = dialog?.window
        // Passing the window content view with attachToRoot false gives the root layout params
        // without attaching it.
        rootView = inflater.inflate(
            R.layout.dialog_sure_pay,
            window?.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT),
            false
        )

        if (activity != null && window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        window?.run {
            // The width is the shorter screen side minus 64dp, so it is the same in either
            // orientation. For example, on a 1080x2340 screen at density 3, the width is 1080 -
            // 192 = 888px.
            setLayout(
                min(
                    ScreenUtils.getScreenWidth(),
                    ScreenUtils.getScreenHeight()
                ) - ScreenUtils.dpToPx(64f),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Resizes the window when the keyboard opens, so the password field stays visible.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        rootView?.findViewById<PasswordEditText2?>(R.id.pEditPassword)?.requestFocus()
        // The amount gets a trailing 元, for example "12.50元", and styleCurrencySuffix enlarges
        // that last character.
        rootView?.findViewById<TextView?>(R.id.tvMoney)
            ?.text = styleCurrencySuffix("${money}元")

        // For example, payType "Wallet" with balance "30" shows "Wallet(30元)".
        rootView?.findViewById<TextView?>(R.id.tvPayValue)
            ?.text = if (balance.isNullOrEmpty()) payType else "$payType(${balance}元)"

        rootView?.findViewById<ImageView?>(R.id.ivPayIcon)
            ?.let { ImageLoader.loadImage(it, iconUrl) }

        // hasPassword picks exactly one of the two ways to confirm: the password field when true,
        // the tvSure button when false.
        rootView?.findViewById<TextView?>(R.id.tvSure)
            ?.let { ImageLoader.setVisible(it, !hasPassword) }

        rootView?.findViewById<PasswordEditText2?>(R.id.pEditPassword)
            ?.let { ImageLoader.setVisible(it, hasPassword) }

        // Taps on the payment method text or icon go through onClick, which calls onPayInfoClick.
        rootView?.findViewById<TextView?>(R.id.tvPayValue)
            ?.setOnClickListener(this)
        rootView?.findViewById<ImageView?>(R.id.ivPayIcon)
            ?.setOnClickListener(this)

        rootView?.findViewById<TextView?>(R.id.tvSure)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onConfirm()
                }

            })
        rootView?.findViewById<ImageView?>(R.id.ivClose)
            ?.setOnClickListener { dismiss() }
        rootView?.findViewById<PasswordEditText2?>(R.id.pEditPassword)
            ?.addTextChangedListener(object : TextWatcher {
                // Fires on every edit that leaves exactly six characters. Shorter or longer text
                // never reaches the listener.
                override fun afterTextChanged(s: Editable?) {
                    if (listener != null) {
                        if (s?.length == 6) listener.onPasswordEntered(s.toString())
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })


        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Gives only the last character a 20sp absolute size. For "12.50元" (length 6), the span covers
     * index 5 to 6. The amount must not be empty, since the span would start at -1.
     */
    private fun styleCurrencySuffix(amount: String): CharSequence {
        val sb = SpannableStringBuilder(amount)
        val suffixSize = ScreenUtils.spToPx(20f)
        val span = AbsoluteSizeSpan(suffixSize)
        sb.setSpan(span, amount.length - 1, amount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sb
    }

    /**
     * Does nothing before onCreateView has run. The resulting empty text has length 0, so it does
     * not trigger onPasswordEntered.
     */
    fun clearPassword() {
        rootView?.findViewById<PasswordEditText2?>(R.id.pEditPassword)?.setText(null)
    }

    /**
     * Handles views wired to this listener. ivClose is wired to its own lambda, which also
     * dismisses the dialog.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvPayValue, R.id.ivPayIcon -> listener?.onPayInfoClick()
            R.id.ivClose -> dismiss()
        }
    }
}
