/*
 * Attaches one throwable to another as suppressed. When an Android SDK level of 19 or higher is
 * read, or none can be read, it uses the platform's own addSuppressed; for lower levels it defers
 * to the parent ExceptionSuppressor.
 */
package app.errors

import app.util.ExceptionSuppressor

/**
 * Throwable 异常添加抑制异常
 */
open class ThrowableSuppressor : ExceptionSuppressor() {

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {

        // A null level means the Android Build class could not be read, so the code assumes the
        // JVM's addSuppressed is present.
        if (SdkVersion.sdkInt == null || SdkVersion.sdkInt >= 19) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    /**
     * 获取系统版本
     */
    class SdkVersion {
        companion object {

            /** sdk 版本 */
            @JvmField
            val sdkInt: Int? = run {
                try {
                    // This is read by reflection, so the class also loads off Android, where the
                    // lookup throws and the result becomes null.
                    Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
                } catch (t: Throwable) {
                    null
                }.let {
                    // Zero or negative values count as unknown.
                    if (it == null || it <= 0) null else it
                }
            }
        }
    }
}
