package utils

import app.helpers.FileUtils

object PathConstants {
    @JvmField
    val FILE_PICTURES_DIR: String = FileUtils.picturesDir
}
