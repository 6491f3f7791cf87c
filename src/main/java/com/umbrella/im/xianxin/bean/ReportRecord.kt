package com.umbrella.im.xianxin.bean

/** A reason the user picked for a report (reportAssociation): its number and its text. */
class ReportRecord(val id: Int, val content: String)
