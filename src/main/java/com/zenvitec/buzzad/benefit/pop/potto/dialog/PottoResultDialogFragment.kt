package com.zenvitec.buzzad.benefit.pop.potto.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zenvitec.buzzad.benefit.pop.R

/**
 * The week's result: a win, the draw still under way, or a loss with the winning numbers (and, for a ticket that missed
 * a day, that it could not win).
 */
class PottoResultDialogFragment : DialogFragment() {
    enum class PottoResultType { WIN, DRAWING, LOSE }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = requireArguments()
        val type = arguments.getSerializable(ARG_RESULT_TYPE) as PottoResultType
        @Suppress("UNCHECKED_CAST")
        val winningNumbers = arguments.getSerializable(ARG_WINNING_NUMBERS) as ArrayList<Int?>
        val complete = arguments.getBoolean(ARG_COMPLETE)
        val numbers = winningNumbers.filterNotNull().joinToString(" ")
        val message = when (type) {
            PottoResultType.WIN -> getString(R.string.pop_potto_result_win, numbers)
            PottoResultType.DRAWING -> getString(R.string.pop_potto_result_drawing)
            PottoResultType.LOSE -> if (complete) {
                getString(R.string.pop_potto_result_lose, numbers)
            } else {
                getString(R.string.pop_potto_result_incomplete, numbers)
            }
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.pop_potto_result_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        const val TAG = "PottoResultDialogFragment"
        private const val ARG_RESULT_TYPE = "result_type"
        private const val ARG_WINNING_NUMBERS = "winning_numbers"
        private const val ARG_COMPLETE = "complete"

        @JvmStatic
        fun newInstance(type: PottoResultType, winningNumbers: List<Int?>, complete: Boolean) =
            PottoResultDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_RESULT_TYPE, type)
                    putSerializable(ARG_WINNING_NUMBERS, ArrayList(winningNumbers))
                    putBoolean(ARG_COMPLETE, complete)
                }
            }
    }
}
