/*
 * Holds the optional email argument for registration and rebuilds it from a Bundle, giving null
 * when the "email" key is absent.
 */
package ch.tutti.authentication.register

import android.os.Bundle

import androidx.navigation.NavArgs

data class RegisterFragmentArgs(val email: String?=null) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RegisterFragmentArgs {
      bundle.setClassLoader(RegisterFragmentArgs::class.java.classLoader)
      return RegisterFragmentArgs(
        if (bundle.containsKey("email")) {
          bundle.getString("email")
        } else {
          null
        })
    }
  }
}
