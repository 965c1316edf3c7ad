/*
 * Shows one saved image full screen with delete, share and home actions. initData binds the views
 * and click handlers and must run before initView. initView reads the path from the "photo_path"
 * extra and loads it with Glide into mPhotoView, or finishes at once if the extra is missing. A
 * confirmed delete returns RESULT_OK to the caller, which MyActivity uses to drop the entry from
 * its grid. Sharing first asks the media scanner for a Uri for the path and only then starts an
 * ACTION_SEND intent with it.
 */
package com.bratalia.puzzle.activity

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import io.getstream.photoview.PhotoView
import com.dotools.umlibrary.UMPostUtils
import com.bratalia.puzzle.R
import com.bratalia.puzzle.base.BaseActivity
import app.helpers.DialogHelper
import app.helpers.FileUtils

class PreviewImgActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mPhotoView: PhotoView

    // 图片路径
    private var photoPath: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_preview_img
    }

    override fun initView() {
        photoPath = intent.getStringExtra("photo_path")
        intent.getBooleanExtra("show_ad", true)

        // 照片显示
        if (photoPath != null) {
            UMPostUtils.onEvent(this.applicationContext, "save_page_show")

            findViewById<TextView>(R.id.preview_title).let {
                // The title is the last "/" segment of the path after FileUtils.removeExtension.
                // For example, /dir/abc.jpg gives abc if that helper strips ".jpg".
                it.text = FileUtils.removeExtension(photoPath!!)!!.split("/").last()
            }

            Glide.with(applicationContext)
                    .load(photoPath)
                    .into(mPhotoView)
            Toast.makeText(applicationContext, "图片已保存至相册", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(applicationContext, resources.getString(R.string.preiew_img), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun initData() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_preview_id).apply {
            this.title = ""
        })
        mPhotoView = findViewById(R.id.photo_view)

        findViewById<RelativeLayout>(R.id.bottom_package_id)
        findViewById<TextView>(R.id.preview_home)
                .setOnClickListener(this)
        findViewById<ImageView>(R.id.preview_share)
                .setOnClickListener(this)
        findViewById<ImageView>(R.id.preview_delete)
                .setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.preview_delete -> {
                UMPostUtils.onEvent(applicationContext, "save_delete_click")
                // Nothing happens until the user confirms. Cancelling leaves the file and the
                // screen as they are.
                DialogHelper.showConfirmDialog(this,
                        resources.getString(R.string.delete_tips_title),
                        resources.getString(R.string.delete_tips_msg),
                        resources.getString(R.string.dialog_confirm),
                        resources.getString(R.string.dialog_cancel),
                        object : DialogHelper.ConfirmCallback {
                            override fun onConfirm() {
                                // Setting the result, sending the "refresh_action_photo" broadcast
                                // and closing the screen happen only when the file was actually
                                // deleted. A failed delete keeps this screen open.
                                if (FileUtils.deleteFileAndScan(applicationContext, photoPath!!)) {
                                    setResult(RESULT_OK)
                                    sendBroadcast(Intent("refresh_action_photo"))
                                    finish()
                                    Toast.makeText(applicationContext, resources.getString(R.string.photo_delete_tips), Toast.LENGTH_SHORT).show()
                                    finish()
                                }
                            }

                            override fun onCancel() {
                            }

                        })
            }
            R.id.preview_share -> {
                UMPostUtils.onEvent(applicationContext, "save_share_click")
                val path = photoPath!!
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    shareIntent.type = "image/*"
                    // 先扫描图片取得 Uri，再发起分享
                    var scanConnection: MediaScannerConnection? = null
                    val connection = MediaScannerConnection(this, object : MediaScannerConnection.MediaScannerConnectionClient {
                        override fun onMediaScannerConnected() {
                            // Scanning starts only once the scanner service reports it is
                            // connected.
                            scanConnection?.scanFile(path, "image/*")
                        }

                        override fun onScanCompleted(scannedPath: String?, uri: Uri?) {
                            // The Uri comes from the scan result and is attached as the shared
                            // stream. The connection is released after the share intent is
                            // started.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                            startActivity(shareIntent)
                            scanConnection?.disconnect()
                        }
                    })
                    scanConnection = connection
                    connection.connect()
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.preview_home -> {
                UMPostUtils.onEvent(applicationContext, "save_home_click")
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back also sends the refresh broadcast and closes the screen, but without setting a
            // result, so MyActivity keeps its entry.
            sendBroadcast(Intent("refresh_action_photo"))
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }
}
