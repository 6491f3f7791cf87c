package com.umbrella.im.xianxin.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.shengns.xmgou.R

class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }
}
