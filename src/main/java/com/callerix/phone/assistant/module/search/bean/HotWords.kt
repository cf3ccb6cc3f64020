/*
 * Gson model of a "words" array of plain strings, which is null when the key is absent.
 */
package com.callerix.phone.assistant.module.search.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 描述: 热搜词/列表
 */
class HotWords:Serializable{
    @SerializedName("words")
    var hotWords:List<String>? = null
}
