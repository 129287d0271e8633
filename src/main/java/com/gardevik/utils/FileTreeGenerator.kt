/*
 * Writes an indented text listing of a directory tree into a file, built by recursing through each
 * directory.
 */
package com.gardevik.utils

import android.content.Context
import java.io.File
import java.io.FileWriter

class FileTreeGenerator(private val context: Context) {
    /**
     * 生成目录结构并保存到指定文件
     * @param targetFile 目标保存文件
     * @param rootDir 根目录(默认为应用私有目录)
     */
    fun generateTo(
        targetFile: File,
        rootDir: File = context.getExternalFilesDir(null) ?: context.filesDir
    ) {
        val sb = buildTree(rootDir)
        // Creates missing parent directories so the writer can open the target file.
        targetFile.parentFile?.mkdirs()
        FileWriter(targetFile).use {
            it.write(sb)
        }
    }

    private fun buildTree(root: File, depth: Int = 0): String {
        // At depth 2 the prefix is "|------".
        val prefix = "|" + "---".repeat(depth)
        val builder = StringBuilder("$prefix ${root.name}\n")

        if (root.isDirectory) {
            // Directories sort before files (false before true), then by name; a null listing adds
            // no children.
            root.listFiles()?.sortedWith(compareBy({ !it.isDirectory }, { it.name }))?.forEach { f ->
                builder.append(buildTree(f, depth + 1))
            }
        }
        return builder.toString()
    }
}
