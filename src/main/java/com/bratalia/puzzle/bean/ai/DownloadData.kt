/*
 * Nested response model: a status wrapper holds a Data with code and errorno, whose MdfData
 * carries a message, a status and a list of Mdf entries with URLs, sizes and state.
 */
package com.bratalia.puzzle.bean.ai

class DownloadData(
    val `data`: Data,
    val statusCode: Int,
    val timeStamp: Int
) {
    class Data(
        val code: Int,
        val `data`: MdfData,
        val errorno: Int
    )

    class MdfData(
        val mdfs: List<Mdf>,
        val msg: String,
        val status: Int
    )

    class Mdf(
        val code: Int,
        val final_url: String,
        val icon_url: String,
        val mdf: String,
        val res_size: String,
        val src_url: String,
        val state: String,
        val task: Int,
        val wmk_url: String
    )
}
