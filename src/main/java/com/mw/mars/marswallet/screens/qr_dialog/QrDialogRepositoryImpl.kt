package com.mw.mars.marswallet.screens.qr_dialog

import android.graphics.Bitmap
import com.dallelin.common.App
import com.mw.mars.marswallet.base_screen.BaseRepository
import java.io.File

/** The QR picture to share, written as a PNG into the app's cache dir (a FileProvider path). */
class QrDialogRepositoryImpl : BaseRepository(), QrDialogRepository {
    override fun saveBitmap(bitmap: Bitmap): File {
        val file = File(App.context.cacheDir, "receive_qr.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
