/*
 * Gives Java callers, through @JvmStatic, a static way to create an empty temporary file via
 * File.createTempFile.
 */
package io.closeable

import java.io.File

open class FileTempFiles : FileUtilsBase() {

    companion object {

        /**
         * 创建临时文件
         *
         * @param prefix    文件名前缀
         * @param suffix    文件名后缀
         * @param directory 在这个目录下创建文件
         * @return 新建的文件
         */
        @Deprecated(
            "Avoid creating temporary files in the default temp location with this function due to too wide permissions on the newly created file. Use kotlin.io.path.createTempFile instead or resort to java.io.File.createTempFile."
        )
        @JvmStatic
        fun createTempFile(prefix: String = "tmp", suffix: String? = null, directory: File? = null): File {
            // A null suffix becomes ".tmp", a null directory means the system temp directory, and
            // a prefix shorter than three characters throws IllegalArgumentException.
            return File.createTempFile(prefix, suffix, directory)
        }

    }

}
