/*
 * Holds mutable picker settings with defaults: up to 10 items, GIFs and tall images excluded, and
 * a minimum video size of 2.
 */
package app.media.picker

// 媒体资源界面的参数配置
class PickerConfig {
    @JvmField
    var showCamera = false

    @JvmField
    var maxCount = 10

    @JvmField
    var offset = 0

    // 视频的最小大小，小于它的视频将被过滤
    @JvmField
    var minVideoSize = 2

    @JvmField
    var listener: MediaCallback? = null

    // 为false时剔除GIF图片
    @JvmField
    var includeGif = false

    // 为false时剔除高度超过宽度三倍的长图
    @JvmField
    var includeTallImages = false
}
