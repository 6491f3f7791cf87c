/*
 * Input type and the length filter are set after the superclass has read layout attributes, so
 * they override any set in XML. The filter array also replaces any filters given there.
 */
package com.umbrella.im.xxcore.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The 6-digit pay password field: digits only, hidden as typed. */
class PasswordEditText2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    init {
        // The password variation masks the digits while keeping the numeric keyboard.
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        filters = arrayOf(InputFilter.LengthFilter(6))
    }
}
