package com.zenvitec.buzzad.benefit.pop.potto.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zenvitec.buzzad.benefit.pop.R

/** Shows the number that today's draw gave the ticket; tells its listener when it closes. */
class PottoDrawnNumberDialogFragment : DialogFragment() {
    interface PottoDialogDissmissListner {
        fun onDismissed()
    }

    private var dismissListener: PottoDialogDissmissListner? = null

    fun setDissmissListener(listener: PottoDialogDissmissListner) {
        dismissListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val drawnNumber = requireArguments().getInt(ARG_DRAWN_NUMBER)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.pop_potto_drawn_number_title)
            .setMessage(drawnNumber.toString())
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismissed()
    }

    companion object {
        const val TAG = "PottoDrawnNumberDialogFragment"
        private const val ARG_DRAWN_NUMBER = "drawn_number"

        @JvmStatic
        fun newInstance(drawnNumber: Int) = PottoDrawnNumberDialogFragment().apply {
            arguments = Bundle().apply { putInt(ARG_DRAWN_NUMBER, drawnNumber) }
        }
    }
}
