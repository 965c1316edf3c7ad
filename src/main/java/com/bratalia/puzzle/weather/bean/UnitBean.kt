package com.bratalia.puzzle.weather.bean

//单位数据
class UnitBean {
    var Unit: String? = null//单位
    var UnitType: Int = 0//单位类型
    /**
     * Reads 0.0 when unset, so a missing value looks like a real zero.
     */
    var Value: Double = 0.0
}
