/*
 * Edit text that tells the keyboard which rich-content types it accepts and checks content the
 * keyboard commits. A requested read grant is obtained first. Content whose description includes
 * text/plain is reported as handled; anything else shows a toast and is refused.
 */
package ch.tutti.messaging.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import ch.tutti.messaging.R

public class TextInputEditText : androidx.appcompat.widget.AppCompatEditText {
    /**
     * Lazy, so the string resource is read only when unsupported content first arrives.
     */
    private val contentUnsupportedText: String by lazy {
        context.getString(R.string.content_type_unsupported)
    }

    public constructor(context: Context) : super(context)

    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    public constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    public override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val ic = super.onCreateInputConnection(outAttrs)
        // With no base connection there is nothing to wrap, so the keyboard gets no rich-content
        // support.
        if (ic == null) {
            return null
        }
        // Keyboards use this list to decide which content they may commit to this field.
        EditorInfoCompat.setContentMimeTypes(
            outAttrs,
            arrayOf(
                "text/plain",
                "image/png",
                "image/jpeg",
                "image/bmp",
                "image/gif",
                "image/jpg",
                "image/png"
            )
        )
        return InputConnectionCompat.createWrapper(
            ic,
            outAttrs,
            { inputContentInfo, flags, _ ->
                if (flags.and(InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                    // When the keyboard asks for a read grant, failing to obtain it refuses the
                    // content.
                    try {
                        inputContentInfo.requestPermission()
                    } catch (e: Exception) {
                        return@createWrapper false
                    }
                }

                // validate mime type
                val isMimeSupported =
                    inputContentInfo.description.hasMimeType("text/plain")

                // Images pass the advertised list but are refused here, since only text/plain
                // descriptions are accepted.
                if (!isMimeSupported) {
                    Toast.makeText(context, contentUnsupportedText, Toast.LENGTH_SHORT).show()
                    return@createWrapper false
                }
                true // return true if succeeded
            })
    }
}
