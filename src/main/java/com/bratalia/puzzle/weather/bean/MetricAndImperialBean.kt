/*
 * Pairs one quantity's metric and imperial readings; either may be null.
 */
package com.bratalia.puzzle.weather.bean

//不止包含一个单位数据，例如温度：12（公制）摄氏度  54（英制）华氏度
class MetricAndImperialBean {
    var Imperial: UnitBean? = null
    var Metric: UnitBean? = null
}
