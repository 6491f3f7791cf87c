package com.umbrella.im.db.table

/** A conversation's place among the pinned ones, as the server takes it. */
class ConversationTopStateNet
