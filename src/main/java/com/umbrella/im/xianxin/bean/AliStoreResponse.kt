/*
 * Declares no fields or members, so it carries no data of its own.
 */
package com.umbrella.im.xianxin.bean

class AliStoreResponse
