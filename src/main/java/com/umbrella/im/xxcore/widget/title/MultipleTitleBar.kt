package com.umbrella.im.xxcore.widget.title

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/** The title bar of BaseTitleActivity's pages; each page fills it in setupTitleBar. */
class MultipleTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs)
