/*
 * Carries the optional title and description for the email-sent screen across navigation,
 * converting them to and from a Bundle or a SavedStateHandle under the keys "title" and
 * "description". Both values default to null, so a missing key and a stored null read back the
 * same way.
 */
package ch.tutti.authentication.ui.emailsent

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EmailSentFragmentArgs(
  val title: String? = null,
  val description: String? = null,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    result.putString("description", this.description)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("title", this.title)
    result.set("description", this.description)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EmailSentFragmentArgs {
      // Sets the class loader before any read, so the bundle unmarshals its contents with this
      // module's classes.
      bundle.setClassLoader(EmailSentFragmentArgs::class.java.classLoader)
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
      } else {
        __title = null
      }
      val __description : String?
      if (bundle.containsKey("description")) {
        __description = bundle.getString("description")
      } else {
        __description = null
      }
      // A missing key gives null, which matches the constructor defaults. A key that holds a value
      // that is not a string also reads as null through getString.
      return EmailSentFragmentArgs(__title, __description)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EmailSentFragmentArgs {
      val __title : String?
      if (savedStateHandle.contains("title")) {
        __title = savedStateHandle["title"]
      } else {
        __title = null
      }
      val __description : String?
      if (savedStateHandle.contains("description")) {
        __description = savedStateHandle["description"]
      } else {
        __description = null
      }
      return EmailSentFragmentArgs(__title, __description)
    }
  }
}
