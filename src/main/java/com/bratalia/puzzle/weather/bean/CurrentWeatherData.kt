/*
 * Holds one current-conditions response: a status envelope with a code, error message and
 * timestamp wrapped around a list of observation records. Each record stores its measured
 * quantities as MetricAndImperialBean, so every value carries both a metric and an imperial
 * UnitBean. PrecipitationSummaryBean and TemperatureSummaryBean both reuse HourRangeBean, which
 * gives each past-hours window a maximum and a minimum. All properties start as null or zero, so
 * readers must null-check each nested level before using it.
 */
package com.bratalia.puzzle.weather.bean

class CurrentWeatherData {
    /**
     * Null until assigned, so callers must handle both a null list and an empty one.
     */
    var data: MutableList<CurrentWeatherDataBean>? = null//天气数据
    /**
     * Declared val with a null initializer, so Kotlin code cannot reassign it after construction.
     */
    val dictionaryArray: Any? = null//字典数据
    var errorMsg: String? = null//错误信息
    var statusCode: Int = 0//返回状态
    var timeStamp: Long = 0L//时间戳

    class CurrentWeatherDataBean {
        var ApparentTemperature: MetricAndImperialBean? = null//体感温度
        var Ceiling: MetricAndImperialBean? = null//云层高度
        var CloudCover: Int = 0//云量
        var DewPoint: MetricAndImperialBean? = null//露点温度（露点）
        var EpochTime: Int = 0//时间戳
        var IsDayTime: Boolean = false//是否为白天
        var Link: String? = null//天气连接
        var LocalObservationDateTime: String? = null//时间
        var LocalSource: LocalSourceBean? = null//本地数据源
        var MobileLink: String? = null//手机链接
        var ObstructionsToVisibility: String? = null//能见度障碍
        var Past24HourTemperatureDeparture: MetricAndImperialBean? = null//过去24小时温度偏差
        var Precip1hr: MetricAndImperialBean? = null//一小时降水
        var PrecipitationSummary: PrecipitationSummaryBean? = null///降水汇总
        var Pressure: MetricAndImperialBean? = null//气压
        var PressureTendency: PressureTendencyBean? = null//气压趋势
        var RealFeelTemperature: MetricAndImperialBean? = null//真实感受温度
        var RealFeelTemperatureShade: MetricAndImperialBean? = null//真实阴影温度
        /**
         * Int properties default to 0, so an unset humidity, cloud cover or UV index reads the
         * same as a real zero.
         */
        var RelativeHumidity: Int = 0//相对湿度
        var Temperature: MetricAndImperialBean? = null//温度
        var TemperatureSummary: TemperatureSummaryBean? = null//温度总结
        var UVIndex: Int = 0//紫外线指数
        var UVIndexText: String? = null//紫外线指数等级名称
        var Visibility: MetricAndImperialBean? = null//能见度
        var WeatherIcon: Int = 0//天气图标Id
        var WeatherText: String? = null//天气描述
        var WetBulbTemperature: MetricAndImperialBean? = null//湿球温度
        var Wind: WindBean? = null//风
        var WindChillTemperature: MetricAndImperialBean? = null//风寒温度
        var WindGust: MetricAndImperialBean? = null//阵风

        class PressureTendencyBean {
            var Code: String? = null//代码
            var LocalizedText: String? = null//文本
        }

        class PrecipitationSummaryBean {
            var Past12Hours: HourRangeBean? = null//12小时范围
            var Past18Hours: HourRangeBean? = null//18小时范围
            var Past24Hours: HourRangeBean? = null
            var Past3Hours: HourRangeBean? = null
            var Past6Hours: HourRangeBean? = null
            var Past9Hours: HourRangeBean? = null
            var PastHour: HourRangeBean? = null
            var Precipitation: HourRangeBean? = null
        }

        class TemperatureSummaryBean {
            var Past12HourRange: HourRangeBean? = null
            var Past24HourRange: HourRangeBean? = null
            var Past6HourRange: HourRangeBean? = null
        }

        //范围数据
        class HourRangeBean {
            /**
             * Each bound is itself a MetricAndImperialBean, so one range carries four values:
             * metric and imperial maximum and minimum.
             */
            var Maximum: MetricAndImperialBean? = null//最大值
            var Minimum: MetricAndImperialBean? = null//最小值
        }
    }
}
