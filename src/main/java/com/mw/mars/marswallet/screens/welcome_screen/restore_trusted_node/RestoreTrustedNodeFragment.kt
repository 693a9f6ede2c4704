/*
 * Screen where the user types a node address and presses Next. It builds a
 * RestoreTrustedNodePresenter with a new RestoreTrustedNodeRepository and forwards Next clicks to
 * it. It navigates to welcome progress when the presenter asks. Each method looks views up through
 * requireView, so it can only run while the fragment's view exists.
 */
package com.mw.mars.marswallet.screens.welcome_screen.restore_trusted_node

import android.text.InputFilter

import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.WelcomeMode
import com.mw.mars.marswallet.core.views.MarsButton
import com.mw.mars.marswallet.core.views.MarsEditText
import com.mw.mars.marswallet.mainnet.R

class RestoreTrustedNodeFragment : BaseFragment<RestoreTrustedNodePresenter>(), RestoreTrustedNodeView {

  override fun initPresenter() = RestoreTrustedNodePresenter(this, RestoreTrustedNodeRepository())

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onControllerGetContentLayoutId() = R.layout.fragment_restore_trusted_node

  override fun openWelcomeProgress() {
    // Passes null as pass and the OPEN mode name, leaving seed at its null default.
    navigate(this,
      RestoreTrustedNodeDirections.actionRestoreTrustedNodeFragmentToWelcomeProgressFragment(null, WelcomeMode.OPEN.name)
    )
  }

  /**
   * Returns an empty string when the field holds no text.
   */
  override fun getNodeAddress(): String = requireView().findViewById<MarsEditText>(R.id.nodeAddress).text?.toString() ?: ""

  override fun addListeners() {
    requireView().findViewById<MarsButton>(R.id.btnNext).setOnClickListener { presenter?.onNextClicked() }
  }

  override fun clearListeners() {
    requireView().findViewById<MarsButton>(R.id.btnNext).setOnClickListener(null)
  }

  override fun getTitleText() = getString(R.string.restore_wallet)

  override fun init() {
    // Replaces any existing filters with a single NodeAddressInputFilter before focusing the
    // field.
    requireView().findViewById<MarsEditText>(R.id.nodeAddress).filters = Array<InputFilter>(1) { NodeAddressInputFilter() }
    requireView().findViewById<MarsEditText>(R.id.nodeAddress).requestFocus()
  }
}
