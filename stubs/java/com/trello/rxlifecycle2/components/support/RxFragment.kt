// Stand-in for com.trello.rxlifecycle2.components.support.RxFragment (rxlifecycle-components 2.2.2), whose
// served class extends the pre-AndroidX android.support Fragment: here it extends androidx.fragment.app.Fragment.
// The code calls none of its own members (core.ui.BaseFragment only extends it).
package com.trello.rxlifecycle2.components.support

import androidx.fragment.app.Fragment

open class RxFragment : Fragment()
