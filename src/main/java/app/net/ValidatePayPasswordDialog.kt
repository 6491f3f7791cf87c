/*
 * Shows a payment-password dialog and reports the entered code once it is six characters long. The
 * listener comes through the one-argument constructor and the display values come through
 * arguments. onCreateView reads the arguments, inflates and sizes the window, fills the type,
 * amount, balance and optional rate views, then watches the password field. clearPassword and
 * showBalance act on rootView, so they only take effect after onCreateView has run.
 */
package app.net

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.umbrella.im.xxcore.R
import com.umbrella.im.xxcore.widget.PasswordEditText2

class ValidatePayPasswordDialog: DialogFragment {
    private var type: String = ""
    private var money: String = ""
    private var balance: String = ""
    /**
     * Zero means no icon: the balance text then goes to tvBalance. Any other value puts both the
     * icon and the text on tvBalanceTitle.
     */
    @DrawableRes
    private var balanceIcon = 0
    private var rate: String = ""
    private var rootView: View? = null
    private var listener: OnPasswordCompleteListener? = null
    
    constructor() {

    }
    
    /**
     * The framework re-creates fragments through the no-arg constructor, so after re-creation the
     * listener is null and the dialog closes, as a complete password could report nothing.
     */
    constructor(listener: OnPasswordCompleteListener?) : this()  {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (listener == null) dismissAllowingStateLoss()
    }
    interface OnPasswordCompleteListener {
        fun onPasswordComplete(pwd: String)
    }

    fun clearPassword() {
        // Setting empty text fires afterTextChanged with length 0, which never reaches the
        // listener.
        rootView?.findViewById<PasswordEditText2>(R.id.pEditPassword)?.setText("")
    }

    @SuppressLint("SetTextI18n")
    fun showBalance(balanceStr: String) {
        // Overwrites tvBalance whichever branch onCreateView took; for "12.50" it shows
        // 零钱(剩余￥12.50).
        rootView?.findViewById<TextView>(R.id.tvBalance)?.setText("零钱(剩余￥${balanceStr})")
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        arguments?.apply {
            // Each read uses the current field as its default, so a missing key or bundle keeps ""
            // or 0.
            type = getString("typeStr", type)
            money = getString("moneyStr", money)
            balance = getString("balanceStr", balance)
            balanceIcon = getInt("balanceIcon", balanceIcon)
            rate = getString("rate", rate)
        }

        val window = dialog?.window

        // The content view is the parent only so the XML layout params resolve; the fragment
        // attaches the returned view itself.
        val view = inflater.inflate(
            R.layout.dialog_validate_pay_password,
            window?.findViewById<ViewGroup>(android.R.id.content),
            false
        )
        rootView = view
        // The window background is fully transparent, so only the layout draws.
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        if (window != null) {
            // Width is the shorter screen side less 30dp, so it is the same in either orientation.
            // On a 1080x2340 screen at density 3 it is 1080 - 90 = 990 px.
            val width = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) - ScreenUtils.dp2px(
                30f
            )
            window.setLayout(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        rootView?.findViewById<TextView>(R.id.tvType)?.setText(type)
        rootView?.findViewById<TextView>(R.id.tvMoney)?.setText("￥${money}")
        if (balanceIcon != 0) {

            activity?.apply {
                // setCompoundDrawables draws nothing without bounds, hence the 30dp square. With
                // no activity the icon is skipped, but the text is still set.
                val drawable = ContextCompat.getDrawable(this, balanceIcon)
                drawable?.setBounds(
                    0,
                    0,
                    ScreenUtils.dp2px(30f),
                    (ScreenUtils.dp2px(30f))
                )

                rootView?.findViewById<TextView>(R.id.tvBalanceTitle)?.setCompoundDrawables(drawable, null, null, null)
            }

            rootView?.findViewById<TextView>(R.id.tvBalanceTitle)?.setText(balance)
        } else {
            rootView?.findViewById<TextView>(R.id.tvBalance)?.setText(balance)
        }

        // The rate row is only ever switched on here; with an empty rate, its visibility stays as
        // the layout defines it.
        if (rate.isNotEmpty()) {
            rootView?.findViewById<Group>(R.id.groupRate)?.setVisible(true)
            rootView?.findViewById<TextView>(R.id.tvRate)?.setText(rate)
        }


        rootView?.findViewById<PasswordEditText2>(R.id.pEditPassword)?.also {
            it.requestFocus()
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {
                    listener?.also {
                        p0?.run {
                            // This fires whenever the length is exactly 6, so deleting a digit and
                            // retyping it reports the password again; the dialog stays open.
                            if (length == 6) {
                                it.onPasswordComplete(toString())
                            }
                        }
                    }
                }
            })
        }
        rootView?.findViewById<ImageView>(R.id.ivClose)?.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Closing dismisses without calling the listener, so the caller hears nothing
                    // on cancel.
                    dismiss()
                }

            })
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
