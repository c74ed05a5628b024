package com.quanoro.application.ads

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.quanoro.application.R

/**
 * Offers a rewarded ad: watching it grants the reward, declining leaves the feature off.
 */
class AdDialogFragment : DialogFragment() {

    interface AdDialogInteractionListener {
        fun onShowAd()
        fun onCancelAd()
    }

    private var listener: AdDialogInteractionListener? = null

    fun setAdDialogInteractionListener(listener: AdDialogInteractionListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.ad_dialog_title)
            .setMessage(getString(R.string.ad_dialog_message, args.getInt(REWARD_AMOUNT), args.getString(REWARD_TYPE)))
            .setPositiveButton(R.string.ad_dialog_watch) { _, _ -> listener?.onShowAd() }
            .setNegativeButton(R.string.ad_dialog_cancel) { _, _ -> listener?.onCancelAd() }
            .create()
    }

    companion object {
        private const val REWARD_AMOUNT = "reward_amount"
        private const val REWARD_TYPE = "reward_type"

        fun newInstance(rewardAmount: Int, rewardType: String) = AdDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(REWARD_AMOUNT, rewardAmount)
                putString(REWARD_TYPE, rewardType)
            }
        }
    }
}
