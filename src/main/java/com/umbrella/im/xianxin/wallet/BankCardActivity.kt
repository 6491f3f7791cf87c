/*
 * Binding takes two requests. validateBankCard, given the card number and phone, answers with an
 * orderId and reveals the code fields, and confirm then sends that orderId with the SMS code to
 * verifySmsCode. A true smsStatus hides the code fields and reloads the card list, which is also
 * loaded once when the page opens.
 */
package com.umbrella.im.xianxin.wallet

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.BankCardAdapter
import app.net.BankCardViewModel
import app.net.PayValidateViewModel
import app.net.SmsCodeViewModel2
import app.net.StatusBarActivity
import com.shengns.xmgou.R

/** The bank cards bound to the wallet; binding one takes its number, phone and the SMS code sent. */
class BankCardActivity : StatusBarActivity() {

    private lateinit var cards: BankCardViewModel
    private lateinit var validate: PayValidateViewModel
    private lateinit var sms: SmsCodeViewModel2
    /**
     * Null until the first validation answers, so confirm does nothing before then; a later
     * validation replaces it.
     */
    private var orderId: String? = null

    override fun initData() {
        cards = ViewModelProvider(this).get(BankCardViewModel::class.java)
        validate = ViewModelProvider(this).get(PayValidateViewModel::class.java)
        sms = ViewModelProvider(this).get(SmsCodeViewModel2::class.java)
        // All three view models are attached to this activity as their view.
        listOf(cards, validate, sms).forEach { it.attachView(this) }
    }

    override fun contentView(): Int = R.layout.activity_bank_card

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        val adapter = BankCardAdapter()
        findViewById<RecyclerView>(R.id.rvBankCard)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        cards.bankCards.observe(this) { adapter.setList(it) }
        validate.payValidateResult.observe(this) {
            orderId = it.orderId
            findViewById<View>(R.id.codeLayout)!!.visibility = View.VISIBLE
        }
        sms.smsStatus.observe(this) {
            if (it == true) {
                findViewById<View>(R.id.codeLayout)!!.visibility = View.GONE
                cards.loadBankCards()
            }
        }
        findViewById<View>(R.id.btnBind)!!.setOnClickListener {
            validate.validateBankCard(text(R.id.etCardNo), text(R.id.etPhone))
        }
        findViewById<View>(R.id.btnConfirm)!!.setOnClickListener {
            orderId?.let { sms.verifySmsCode(it, text(R.id.etCode)) }
        }
        cards.loadBankCards()
    }

    /**
     * Reads an input's text, trimmed of surrounding whitespace.
     */
    private fun text(id: Int) = findViewById<EditText>(id)!!.text.toString().trim()
}
