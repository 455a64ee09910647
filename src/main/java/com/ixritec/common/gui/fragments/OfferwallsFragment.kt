/*
 * Collects the offer providers that are ready at this moment and, if there are any, shows them in
 * a dialog; tapping an item opens that provider's wall in the activity. This runs on first view
 * setup and on every tap of the show button, so each tap reads the providers afresh.
 */
package com.ixritec.common.gui.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixritec.common.R
import com.ixritec.common.gui.adapter.OfferwallAdapter
import com.ixritec.common.gui.base.BaseFragment
import com.ixritec.common.gui.dialog.OffersDialog
import com.ixritec.common.providers.OfferProviderManager
import com.ixritec.common.util.helpers.showIf

/**
 * Lists the offer providers whose wall is ready; a tap shows that provider's wall.
 */
class OfferwallsFragment : BaseFragment(R.layout.fragment_offerwalls) {

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.offerwalls_show_btn).setOnClickListener { showOffers() }
        showOffers()
    }

    private fun showOffers() {
        val items = OfferProviderManager.getInstance().availableOfferProviders.map { OfferwallAdapter.OfferwallData(it) }
        // The empty hint is shown only when no provider is available, and hidden again once one
        // is.
        requireView().findViewById<TextView>(R.id.offerwalls_empty_tv).showIf(items.isEmpty())
        if (items.isEmpty()) return
        OffersDialog.Builder()
            .setTitle(getString(R.string.fragment_offerwalls_title))
            .setItems(items)
            .setOnItemClickListener { items[it].provider.showOfferWall(requireActivity()) }
            .build(requireContext())
            .show()
    }
}
