/*
 * Asks the user to accept the service agreement and privacy policy. The content view holds two
 * clickable links that open RegisterAgreementActivity, an agree button that runs agreeCallback and
 * dismisses, and a decline button that ends the process. show adds the fragment through a
 * transaction, and onStart makes the window transparent, centred and sized to its content.
 */
package app.net

import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.shengns.xmgou.R
import com.umbrella.im.xianxin.register.RegisterAgreementActivity
import com.blankj.utilcode.util.SpanUtils

import kotlin.system.exitProcess

class PrivacyDialogFragment : DialogFragment() {

    /**
     * The agree button acts only once this is set, so it must be assigned before the user can tap.
     */
    var agreeCallback:(()-> Unit)? = null

    /**
     * Inflates without a parent and builds the styled text; the agreement link passes type 1 and
     * the privacy link type 2.
     */
    private fun createContentView(inflater: LayoutInflater) = inflater.inflate(R.layout.dialog_privacy, null)?.apply {

        SpanUtils.with(findViewById<TextView>(R.id.content))
            .append("感谢您选择使用本APP！\n我们将通过")
            .append("《服务协议》")
            .setClickSpan(resources.getColor(R.color.main_color), true) { openAgreementActivity(1) }
            .setForegroundColor(Color.parseColor("#2878CF"))
            .append("、")
            .append("《隐私政策》")
            .setClickSpan(resources.getColor(R.color.main_color), true) { openAgreementActivity(2) }
            .setForegroundColor(Color.parseColor("#2878CF"))
            .append("帮助您了解我们为您提供服务、以及收集、处理个人信息的方式。请您务必仔细阅读相关协议、政策的全部内容、同意并接受全部条款后开始使用我们的产品和服务。点击“同意”即表示您已阅读并同意全部条款。")
            .create()
        // Declining finishes the host activity and then ends the whole process with exit code 0.
        findViewById<TextView>(R.id.agree_no).setOnClickListener {
            activity?.finish()
            exitProcess(0)
        }
        findViewById<TextView>(R.id.agree_yes).setOnClickListener {
           // With no callback set, tapping agree does nothing and the dialog stays open.
           if (agreeCallback != null){
               agreeCallback?.invoke()
               dismissAllowingStateLoss()
           }
        }
    }

    private fun openAgreementActivity(type:Int = 0) {
        startActivity(Intent(activity, RegisterAgreementActivity::class.java).apply { putExtra("type",type) })
    }
    /**
     * commitAllowingStateLoss lets the add go through even after the host has saved its state, at
     * the cost of the dialog possibly not being restored.
     */
    fun show(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction()?.run {
            add(this@PrivacyDialogFragment, "privacy_dialog")
            commitAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = createContentView(inflater)

    override fun onStart(){
        super.onStart()
        //去掉Dialog默认的padding
        dialog!!.run {
            // A transparent background removes the window's own frame so only the layout's
            // background shows.
            window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val dm = DisplayMetrics()
                activity!!.windowManager.defaultDisplay.getMetrics(dm)
                attributes = attributes.apply {
                    gravity = Gravity.CENTER
                    width = WindowManager.LayoutParams.WRAP_CONTENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }

            }
        }

    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
