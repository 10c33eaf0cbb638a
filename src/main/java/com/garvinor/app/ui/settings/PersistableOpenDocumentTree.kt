package com.garvinor.app.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.contract.ActivityResultContracts

/**
 * SAF folder picker that asks for a persistable grant up-front.
 *
 * Requests `FLAG_GRANT_READ_URI_PERMISSION`,
 * `FLAG_GRANT_WRITE_URI_PERMISSION` and
 * `FLAG_GRANT_PERSISTABLE_URI_PERMISSION` on the picker intent so the
 * returned tree grant can be persisted.
 */
internal class PersistableOpenDocumentTree : ActivityResultContracts.OpenDocumentTree() {
    /**
     * Adding the persistable flag to the read and write grants lets the caller persist the tree
     * grant that comes back.
     */
    override fun createIntent(context: Context, input: Uri?): Intent {
        return super.createIntent(context, input).addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        )
    }
}
