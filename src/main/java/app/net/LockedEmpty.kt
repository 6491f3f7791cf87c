/*
 * Holds a locked object and prints it as Empty[locked].
 */
package app.net

/**
 * 空状态，保存 [locked] 对象。
 */
public class LockedEmpty(
    @JvmField val locked: Any
) {
    override fun toString(): String = "Empty[${locked}]"
}
