package com.bratalia.puzzle.weather.bean

class CityData {
    var data: MutableList<CityDataBean>? = null//城市数据
    /**
     * Declared val, so Kotlin code can never assign it; it stays null unless set reflectively.
     */
    val dictionaryArray: Any? = null//字典数据
    var errorMsg: String? = null//错误信息
    var statusCode: Int = 0//返回状态
    var timeStamp: Long = 0L//时间戳

    class CityDataBean {
        /**
         * -1 is the default until a position in the list is assigned.
         */
        var cityOrder: Int = -1//城市排列顺序
        var AdministrativeArea: AdministrativeAreaBean? = null//行政区域
        var Country: LocalizedBean? = null//国家
        var DataSets: MutableList<String>? = null//数据集
        var EnglishName: String? = null//英文名称
        var GeoPosition: GeoPositionBean? = null//地理位置
        var IsAlias: Boolean = false//是否为别名
        var Key: String? = null//城市id
        var LocalizedName: String? = null//城市名称
        var ParentCity: LocalizedBean? = null//上级城市
        var PrimaryPostalCode: String? = null//邮政编码
        var Rank: Int = 0//等级
        var Region: LocalizedBean? = null//地区
        var SupplementalAdminAreas: MutableList<LocalizedBean>? = null//补充行政区域
        var TimeZone: TimeZoneBean? = null//时区
        var Type: String? = null//类型
        var Version: Int = 0//版本
        /**
         * Kept apart from Key, so a city can carry both ids at once.
         */
        var cityId: String? = null//本地城市id

        class GeoPositionBean {
            var Elevation: MetricAndImperialBean? = null//海拔
            /**
             * Defaults to 0.0, so a missing coordinate reads the same as a real position on the
             * equator or prime meridian.
             */
            var Latitude: Double = 0.0//纬度
            var Longitude: Double = 0.0//经度
        }

        //表示一个地区的详细信息，包括国家、地区、城市、区段等
        class LocalizedBean {
            var EnglishName: String? = null//英文名称
            var Level: Int = 0
            var LocalizedName: String? = null//本地名称
        }

        class TimeZoneBean {
            var Code: String? = null//时区代码
            var GmtOffset: Int = 0//格林时差
            var IsDaylight: Boolean = false//是否为夏令时
            var Name: String? = null//时区全称
        }

        //行政区域
        class AdministrativeAreaBean {
            var CountryID: String? = null//所属国家id
            var EnglishName: String? = null//英文名称
            var EnglishType: String? = null//英文类型
            var ID: String? = null//行政区域 ID
            var Level: Int = 0//层级
            var LocalizedName: String? = null//本地化名称
            var LocalizedType: String? = null//本地化类型
        }
    }
}
