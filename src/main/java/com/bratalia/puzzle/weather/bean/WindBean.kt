package com.bratalia.puzzle.weather.bean

//风
class WindBean {
    var Direction: WindDirectionBean? = null//方向
    /**
     * Holds speed in both unit systems, and either may be null.
     */
    var Speed: MetricAndImperialBean? = null//速度
}
