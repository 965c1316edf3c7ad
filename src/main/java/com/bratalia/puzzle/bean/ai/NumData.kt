/*
 * Response model whose inner Data wraps a SurplusNumData holding one count, nums.
 */
package com.bratalia.puzzle.bean.ai

class NumData(
    val `data`: Data,
    val statusCode: Int,
    val timeStamp: Int
) {
    class Data(
        val code: Int,
        val `data`: SurplusNumData,
        val errorno: Int
    )

    class SurplusNumData(
        val nums: Int
    )
}
