package com.bratalia.puzzle.weather.bean

//本地数据源
class LocalSourceBean {
    var Name: String? = null//名称
    /**
     * Reads 0 when no id is given, the same as an id of zero.
     */
    var Id: Int = 0//id
    var WeatherCode: String? = null//天气代码
}
