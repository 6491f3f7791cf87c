/*
 * Extension functions for EditText that set text with the cursor at the end, switch password
 * masking on and off, and install input filters that limit allowed characters and length. Each
 * limiter assigns a new filters array, so it replaces any filters set before, including those from
 * another limiter in this file.
 */
package app.net

import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText

/**
 * EditText的便捷扩展函数文件
 */

fun EditText.setTextWidthEndCursor(s:CharSequence){
    this.setText(s)
    // Reads the length after setText, so the cursor lands after the last character of the new
    // content.
    this.setSelection(this.text.toString().length)
}


fun EditText.showPassword(){
    transformationMethod = HideReturnsTransformationMethod.getInstance()
    setSelection(text.length)
}

fun EditText.hidePassword(){
    transformationMethod = PasswordTransformationMethod.getInstance()
    setSelection(text.length)
}



/**
 * 限制EditText只能输入字母 数字，及长度
 */
fun EditText.limitCharInput(maxLength: Int = Int.MAX_VALUE){
    val reg = "^[A-Za-z0-9]+$"

    // Both filters must pass; for example, limitCharInput(6) rejects "ab_1" for its underscore and
    // cuts "abc1234" to six characters.
    filters = arrayOf(RegexInputFilter(reg), InputFilter.LengthFilter(maxLength))
}

/**
 * 限制EditText只能输入汉字 字母 数字，及长度
 */
fun EditText.limitInput(maxLength: Int = Int.MAX_VALUE) {
    val reg = "^[\\u4E00-\\u9FA5A-Za-z0-9]+$"

    filters = arrayOf(RegexInputFilter(reg), InputFilter.LengthFilter(maxLength))
}

/**
 * 限制EditText只能输入字母 数字 下划线 汉字，及长度
 */
fun EditText.limitInput2(maxLength: Int = Int.MAX_VALUE) {
    val reg = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$"

    filters = arrayOf(RegexInputFilter(reg), InputFilter.LengthFilter(maxLength))
}

/**
 * 限制EditText只能输入数字，及长度
 */
fun EditText.limitInputNumber(maxLength: Int = Int.MAX_VALUE) {
    // The length limit is handed to DecimalInputFilter instead of to a separate LengthFilter.
    filters = arrayOf(DecimalInputFilter(maxLength))
}



/**
 * 最大长度
 */
fun EditText.maxLength(maxLength: Int) {
    // Drops every other filter, so calling it after a limitInput variant removes that character
    // restriction.
    filters = arrayOf(InputFilter.LengthFilter(maxLength))
}
