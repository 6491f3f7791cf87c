/*
 * Submits the user's name and ID number through SubmitViewModel, and on a true result moves on to
 * FaceVerifyActivity and closes itself. On opening, it also asks AttestationViewModel for any
 * existing attestation and shows it when present. Both models are created in initData, which must
 * come before initListener.
 */
package com.umbrella.im.xianxin.me

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.net.AttestationViewModel
import app.net.StatusBarActivity
import app.net.SubmitViewModel
import com.shengns.xmgou.R

/**
 * The real-name check (name and ID number); once it passes, the face check follows, and this page
 * shows the attested name and ID number.
 */
class RealNameActivity : StatusBarActivity() {

    private lateinit var viewModel: SubmitViewModel
    private lateinit var attestation: AttestationViewModel

    override fun initData() {
        viewModel = ViewModelProvider(this).get(SubmitViewModel::class.java)
        viewModel.attachView(this)
        attestation = ViewModelProvider(this).get(AttestationViewModel::class.java)
        attestation.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_real_name

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        attestation.attestationLiveData.observe(this) {
            // A null value means nothing is attested yet, and the text stays as the layout has it.
            if (it != null) findViewById<TextView>(R.id.tvAttestation)!!.text = "${it.name} ${it.idcardNo}"
        }
        attestation.requestAttestation()
        viewModel.submitResult.observe(this) {
            // Compared with true, so a null result is treated like a failure and shows the error.
            if (it == true) {
                startActivity(Intent(this, FaceVerifyActivity::class.java))
                finish()
            } else {
                showError(getString(R.string.real_name_failed))
            }
        }
        findViewById<View>(R.id.btnSubmit)!!.setOnClickListener {
            // Both fields are trimmed, so spaces around them never reach the request; empty fields
            // are still sent.
            viewModel.submitRealName(
                findViewById<EditText>(R.id.etRealName)!!.text.toString().trim(),
                findViewById<EditText>(R.id.etIdCard)!!.text.toString().trim()
            )
        }
    }
}
