/*
 * Response model wrapping UploadPhotoData: code, errorno, message and a list of mdf strings.
 */
package com.bratalia.puzzle.bean.ai

class UploadPhotoBean(
    val `data`: UploadPhotoData,
    val statusCode: Int,
    val timeStamp: Int
) {
    class UploadPhotoData(
        val code: Int,
        val errorno: Int,
        val mdfs: List<String>,
        val msg: String
    )
}
