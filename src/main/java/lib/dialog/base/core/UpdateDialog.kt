package lib.dialog.base.core

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri

/**
 * A newer version: "立即更新" opens the download link. A must-update dialog cannot be dismissed.
 */
class UpdateDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) {
    fun show() {
        val builder = AlertDialog.Builder(activity)
            .setTitle("发现新版本 V$versionId")
            .setMessage(versionBody)
            .setCancelable(!mustUpdate)
            .setPositiveButton("立即更新", null)
        if (!mustUpdate) {
            builder.setNegativeButton("以后再说", null)
        }
        val dialog = builder.show()
        // Set after show() so that a must-update dialog stays open after the click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            if (!mustUpdate) {
                dialog.dismiss()
            }
        }
    }
}
