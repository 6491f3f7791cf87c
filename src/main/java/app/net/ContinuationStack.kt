/*
 * Stores values in a fixed-size array; push and pop both advance index, so after reset() pop
 * returns values in push order.
 */
package app.net

import kotlin.coroutines.CoroutineContext

class ContinuationStack(val context:CoroutineContext,size:Int) {
    var index = 0
    var stack = arrayOfNulls<Any>(size)
    fun push(o:Any?){
        stack[index] = o
        index++
    }
    fun reset(){
        index = 0
    }

    fun pop():Any?{
        val element = stack[index]
        index++
        return element

    }
}
