/*
 * The stages are declared in the order an attachment passes through them.
 */
package com.umbrella.im.im_core.util

/** Where a received message's attachment stands: to download, to parse, parsed. */
enum class MessagePareStatus {
    DOWNLOAD,
    PARSE,
    PARSED
}
