package com.umbrella.im.xianxin.activation.activation

import app.net.StatusBarActivity
import com.shengns.xmgou.R

/** The authorization-code (activation) page; its services come with the wallet and groups issues. */
class ActivationActivity : StatusBarActivity() {
    override fun contentView(): Int = R.layout.activity_activation
}
