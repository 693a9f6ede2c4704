package com.mw.mars.marswallet.screens.qr_dialog

import android.graphics.Bitmap
import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.AppConfig
import java.io.File

/** The QR picture to share, written as a PNG into the app's cache folder AppConfig.cacheDir (a FileProvider path), which Clear data empties. */
class QrDialogRepositoryImpl : BaseRepository(), QrDialogRepository {
    override fun saveBitmap(bitmap: Bitmap): File {
        val file = File(AppConfig.cacheDir).apply { mkdirs() }.resolve("receive_qr.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
