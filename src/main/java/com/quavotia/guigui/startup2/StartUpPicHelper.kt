/*
 * Manages the launch images cached in the "launch" subdirectory. It picks one of two URLs per
 * photo by screen ratio and names each file after the MD5 of that URL. getCurrentPhoto returns the
 * path and showDuration of the first photo whose time window includes now, but only when that
 * photo's file is non-empty. cleanAndPrefetch runs after each config fetch: it deletes files no
 * configured photo maps to, then starts downloads for photos that have not ended.
 * PicDownloadCallback renames each finished download onto the target path.
 */
package com.quavotia.guigui.startup2

import com.quavotia.guigui.App
import com.quavotia.guigui.cache.CacheFiles as Cache
import com.quavotia.guigui.component.utils.DateUtils
import com.quavotia.guigui.component.utils.ScreenUtils
import com.quavotia.guigui.component.utils.FileUtils
import com.quavotia.guigui.component.utils.Md5Utils
import com.quavotia.guigui.model.entity.setting.StartUpPhoto
import com.quavotia.guigui.utils.NoOpListener
import com.quavotia.guigui.utils.TaskRunner
import d.d.a.q.p
import java.io.File

class StartUpPicHelper() {
    companion object {
        val shared: StartUpPicHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { StartUpPicHelper() }
    }

    private val picDir: File
        get() {
            // Recomputed on every access rather than stored.
            return Cache.getSubDir(App.appContext, "launch")
        }

    /**
     * Example: ratio 0.45 selects pic3x, 0.5625 selects pic2x.
     */
    private val useHighRes: Boolean = ScreenUtils.getScreenRatio() <= 0.5

    /**
     * 获取当前应该展示的启动图及展示时长。
     *
     * 策略：遍历所有配置的启动图，找到第一张在有效期内且本地已下载完毕的图片立即返回；
     * 如果第一张符合日期但尚未下载完成，直接返回 null，不去展示旧的图片数据。
     */
    fun getCurrentPhoto(): Pair<String, Long>? {
        val photos = StartUpConfig.shared.launchPhotos
        if (photos.isEmpty()) return null
        val nowTime = DateUtils.getServerTimeMillis()
        for (photo in photos) {
            // Both bounds are inclusive: a photo whose startTime or endTime equals now still
            // qualifies.
            if (nowTime < photo.startTime) {
                continue
            }
            if (nowTime > photo.endTime) {
                continue
            }
            val picFile = resolvePicFile(picDir, photo)
            if(picFile != null && !FileUtils.isEmptyFile(picFile)){
                return Pair(picFile.absolutePath, photo.showDuration)
            }
            // Stops at the first photo in its time window; if its file is not ready, later photos
            // are not tried.
            break
        }
        return null
    }

    /**
     * 下载尚不存在的启动图，下载完成后将文件重命名为目标图片文件。
     */
    private fun downloadIfNeeded(file: File, photo: StartUpPhoto) {
        val picFile = resolvePicFile(file, photo)
        // A null picFile (no URL) makes the comparison true as well, so only a resolved, absent
        // file goes on to download.
        if (picFile?.exists() != false) {
            return
        }
        val url = pickUrl(photo)
        if (url.isNullOrBlank()) {
            return
        }
        // The callback is bound to picFile, so the result is renamed onto that exact cached name.
        val resourceKey = d.d.a.d.a(App.appContext).a(url, PicDownloadCallback(picFile))
        resourceKey.c()
        resourceKey.a()
    }

    /**
     * 计算启动图在本地缓存中的文件路径。
     * 文件名为 URL 的 MD5 摘要加 `.jpg` 后缀，确保 URL 变更时自动产生新文件。
     */
    private fun resolvePicFile(file: File, photo: StartUpPhoto): File? {
        val url = pickUrl(photo) ?: return null
        // One URL always maps to one name, so cleanup, download and lookup agree; a changed URL
        // gets a fresh file.
        val fileName = "${Md5Utils.md5(url)}.jpg"
        val picFile = File(file, fileName)
        return picFile
    }

    private fun pickUrl(photo: StartUpPhoto): String? {
        return if (useHighRes) (photo.pic3x) else (photo.pic2x)
    }

    /**
     * 将新下载的图片文件重命名为统一的目标文件名。
     */
    class PicDownloadCallback(private val file: File) : NoOpListener() {
        override fun onResult(result: p?) {
            // A null result or resource means nothing is renamed and the file stays absent until
            // the next prefetch.
            val resource = result?.a() ?: return
            TaskRunner.runNowIfBackground {
                val source = resource.v()
                FileUtils.renameFile(source, file)
            }
        }
    }

    /**
     * 更新缓存目录：删除不属于 picList 的旧文件，并预下载未过期的启动图。
     *
     * 调用时机：
     *   - 每次从服务端取到新的启动图配置后调用。
     */
    fun cleanAndPrefetch(picList: List<StartUpPhoto>) {
        // 清理目录内不是启动图的文件
        val file = picDir
        // Compares absolute paths; an empty or unreadable directory skips cleanup entirely.
        file.listFiles()?.mapNotNull { item ->
            item.absolutePath
        }?.takeIf { it.isNotEmpty() }?.let { oldFiles ->
            val oldList = ArrayList(oldFiles)
            for (item in picList) {
                val picFile = resolvePicFile(file, item) ?: continue
                // Files of every listed photo are kept, even expired ones; only unlisted files get
                // deleted.
                oldList.remove(picFile.absolutePath)
            }
            oldList.forEach { path ->
                File(path).delete()
            }
        }
        // 过滤因配置变更而过期的启动图,未过期的预缓存
        val nowTime = DateUtils.getServerTimeMillis()
        picList.forEach {
            // Only endTime is checked, so photos that have not started yet are prefetched early.
            if(nowTime <= it.endTime){
                downloadIfNeeded(file, it)
            }
        }
    }
}
