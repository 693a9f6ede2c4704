/*
 * Scans a QR code either live from the camera or from a picture chosen in the gallery, and hands
 * the result back to the calling screen. A CaptureManager is bound to barcodeView in onCreate and
 * starts decoding the camera feed at once; every lifecycle callback is then forwarded to it. The
 * title bar's right button goes through the presenter back to startScanner, which requests storage
 * permissions and opens an image chooser. The picked image returns in onActivityResult and goes to
 * the presenter, which calls decodeUri. The presenter then calls either onBarcodeScanned, which
 * sets RESULT_OK and finishes, or stopScanner, which shows an error alert.
 */
package com.mw.mars.marswallet.screens.qr

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.SourceData
import com.mw.mars.marswallet.base_screen.BaseActivity
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import com.dallelin.common.permission.PermissionGranter
import com.dallelin.ui.widget.TitleBarView
import kotlinx.android.synthetic.main.activity_scan_qr.*

class ScanQrActivity : BaseActivity<ScanQrPresenter>(), QrView, DecoratedBarcodeView.TorchListener {

	// Tags the image-picker request, so onActivityResult ignores results of any other request.
	private val requestCode = 4312
	// Assigned in onCreate, so startScanner only works after that.
	private lateinit var permissionGranter: PermissionGranter

	private lateinit var captureManager: CaptureManager

	// Opens this app's details page in system settings, where storage permission can still be
	// turned on after the user chose never to be asked again.
	private fun openAppSettings() {
		val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
		val uri = Uri.parse("package:$packageName")
		i.data = uri
		startActivity(i)
	}

	// Despite its name, this picks a picture: only once both storage permissions are granted does
	// it open a chooser for any image type. The choice comes back in onActivityResult under
	// requestCode.
	override fun startScanner() {
		val builder =
			permissionGranter.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
		builder.onGranted {
			val intent = Intent()
			intent.type = "image/*"
			intent.action = Intent.ACTION_GET_CONTENT
			startActivityForResult(
				Intent.createChooser(intent, getString(R.string.selectPickture)),
				requestCode
			)
		}
		// A permanently blocked request gets an explanation plus a button that leads to the app
		// settings.
		builder.onNeverAskAgain {
			showPermissionRequiredAlert()
		}
	}

	// The presenter calls this when the picked image yields no usable barcode text.
	override fun stopScanner() {
		val message = getString(R.string.qr_code_cannot_be_recognized_please_try_another_picture)
		showAlert(message)
	}

	fun showPermissionRequiredAlert(){
		val message = getString(R.string.storage_permission_required_message)
		val positiveTitle = getString(R.string.settings)
		showAlert(
			message = message,
			btnConfirmText = positiveTitle,
			onConfirm = {
				openAppSettings()
			},
			title = getString(R.string.send_permission_required_title),
			cancelText = getString(R.string.cancel)
		)
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_scan_qr
	}

	override fun getTitleText(): String {
		return getString(R.string.scan_qr_code)
	}

	override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
		return ScanQrPresenter(this, QrRepositoryImpl())
	}


	// The image is forwarded only for a successful picker result that carries an intent. A missing
	// or unreadable URI still ends as a null result inside decodeUri.
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null) {
			presenter?.handleImageUri(data.data)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {


		super.onCreate(savedInstanceState)
		StatusBarHelper.setStatusBarMode(this, true)
		StatusBarHelper.setTranslucent(this)

		this.permissionGranter = PermissionGranter(this)

		// Live camera scanning starts here with the options from the launch intent, and the saved
		// state restores the scanner after the activity is recreated.
		captureManager = CaptureManager(this, barcodeView)
		captureManager.initializeFromIntent(intent, savedInstanceState)
		captureManager.decode()

		// Support flash light
		barcodeView.setTorchListener(this)
		// Hides the library's built-in status text over the camera preview.
		barcodeView.findViewById<View>(R.id.zxing_status_view).visibility = View.GONE

		title_bar.setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
			// Main title left click event
			override fun leftClick() {
				finish()
			}

			// Top Title Text right click event
			override fun rightClick() {
				presenter?.onCancelClicked()
			}
		})

	}

	override fun onDestroy() {
		// Releases the camera scanner before the activity itself is torn down.
		captureManager.onDestroy()
		barcodeView.setTorchListener(null)
		super.onDestroy()
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		// Keys that the barcode view consumes never reach the default activity handling.
		return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
	}

	override fun onPause() {
		captureManager.onPause()
		super.onPause()
	}

	override fun onResume() {
		super.onResume()

		captureManager.onResume()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		captureManager.onSaveInstanceState(outState)
	}

	override fun onTorchOn() {
	}

	override fun onTorchOff() {
	}

	override fun showLockScreen() {
		finish()
	}

	// Packs the result the way CaptureManager does for its own results, so the caller reads camera
	// scans and picked images alike.
	override fun onBarcodeScanned(barcodeResult: BarcodeResult) {

		this.setResult(Activity.RESULT_OK , CaptureManager.resultIntent(barcodeResult, null))
		this.finish()
	}

	// Returns null when the bitmap cannot be loaded or when no supported barcode is found.
	// MultiFormatReader throws if nothing decodes, and the catch turns that into null.
	override fun decodeUri(uri: Uri?): BarcodeResult? {
		val bitmap = try { MediaStore.Images.Media.getBitmap(contentResolver, uri) } catch (e: Exception) { null }
		var result: BarcodeResult? = null
		if (bitmap != null) {
			// One ARGB int per pixel in row order; a 640x480 picture gives 307,200 entries.
			val intArray = IntArray(bitmap.width * bitmap.height)
			//copy pixel data from the Bitmap into the 'intArray' array
			bitmap.getPixels(intArray, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

			// Low byte of each pixel, used as the raw data of the SourceData
			val byteArray = ByteArray(intArray.size)
			var i = 0
			for (element in intArray) {
				byteArray[i++] = element.toByte()
			}
			// The decoder reads the full ARGB ints. The byte array exists only to build the
			// SourceData that BarcodeResult takes along with the decoded Result.
			val source = RGBLuminanceSource(bitmap.width, bitmap.height, intArray)
			val su = SourceData(byteArray, bitmap.width, bitmap.height, 256, 0)
			// Create a bitmap
			val bitmap1 = BinaryBitmap(HybridBinarizer(source))
			try {
				result = BarcodeResult(MultiFormatReader().decode(bitmap1), su)
			} catch (e: Exception) {
			}

		}

		return result
	}
}
