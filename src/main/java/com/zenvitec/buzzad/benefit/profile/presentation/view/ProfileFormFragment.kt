/*
 * Shows a bottom-sheet form that collects a birth year and a gender for a unit id. The caller
 * passes the id through setUnitId before the sheet is shown. onCreate gets a ProfileFormViewModel
 * scoped to the host activity, runs init, and observes three flags: the two validity flags
 * recolour the guide texts and the close flag dismisses the sheet. Spinner, radio and button
 * events are forwarded to the view model. On dismissal the view model is told, and a hosting
 * ProfileFormDummyActivity is finished.
 */
package com.zenvitec.buzzad.benefit.profile.presentation.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.base.databinding.BzProfileFormFragmentBinding
import com.zenvitec.buzzad.benefit.profile.presentation.viewmodel.ProfileFormViewModel
import com.zenvitec.buzzad.benefit.profile.presentation.viewmodel.ProfileFormViewModelFactory
import com.zenvitec.lib.BuzzLog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal class ProfileFormFragment : BottomSheetDialogFragment() {
    /**
     * Assigned only in onCreate. It is obtained with the activity as owner, so it outlives this
     * fragment's view and is shared with anything else in that activity that asks for the same
     * class.
     */
    private lateinit var viewModel: ProfileFormViewModel

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws
     * IllegalStateException outside that window.
     */
    private var binding: BzProfileFormFragmentBinding? = null
    private val requireBinding
        get() = checkNotNull(binding)

    override fun getTheme(): Int {
        return R.style.Theme_Zenvitec_RoundCornerBottomSheetDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BuzzLog.d(TAG, "onCreate")

        // Without a unit id there is nothing to load, so the sheet dismisses itself and skips the
        // view model setup.
        val unitId = arguments?.getString(KEY_UNIT_ID)
        if (unitId == null) {
            dismiss()
            return
        }

        val viewModel = activity?.let {
            ViewModelProvider(
                it,
                ProfileFormViewModelFactory(it, unitId)
            ).get(ProfileFormViewModel::class.java)
        }
        // A null activity leaves no owner for the view model, so creation fails here.
        this.viewModel = viewModel ?: throw Exception("Invalid Activity")
        this.viewModel.init()

        // Observers use the fragment's lifecycle, so they stay registered across view recreation
        // until the fragment is destroyed.
        this.viewModel.isBirthYearInvalid.observe(this) { isBirthYearInvalid ->
            handleBirthYearInvalid(isBirthYearInvalid)
        }
        this.viewModel.isGenderInvalid.observe(this) { isGenderInvalid ->
            handleGenderInvalid(isGenderInvalid)
        }
        this.viewModel.close.observe(this) { close ->
            handleCloseRequest(close)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passes the style from getTheme so the sheet gets the rounded-corner theme.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BzProfileFormFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismiss()
        // Only the dummy activity exists just to host this sheet, so only that host is finished;
        // any other host stays open.
        if (activity is ProfileFormDummyActivity) {
            (activity as ProfileFormDummyActivity).finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If getBirthYears returned 1990, 1991 and 1992, the rows would be the prompt, 1992, 1991
        // and 1990, with the prompt at position 0.
        context?.let {
            // The selection prompt comes first, followed by the birth years in reverse order
            val adapter = ArrayAdapter(
                it,
                R.layout.bz_profile_form_birth_year_spinner_item,
                arrayOf(getString(R.string.bz_profile_select_birth_year)) + viewModel.getBirthYears().reversed()
            )
            adapter.setDropDownViewResource(R.layout.bz_profile_form_birth_year_spinner_dropdown_item)
            requireBinding.birthYear.adapter = adapter
        }
        requireBinding.birthYear.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The shown text of the row is sent, not its position, so choosing the prompt row
                // sends the prompt string. If the row view is not a TextView, the string "null" is
                // sent.
                viewModel.setBirthYear((view as? TextView)?.text.toString())
            }
        }

        requireBinding.gender.setOnCheckedChangeListener { _, checkedId ->
            onGenderChanged(checkedId)
        }

        requireBinding.skipButton.setOnClickListener { view ->
            onSkipClicked(view)
        }
        requireBinding.submitButton.setOnClickListener { view ->
            onSubmitClicked(view)
        }
    }

    /**
     * Replaces the whole arguments bundle, so it must be called before the fragment is added,
     * while arguments can still be set.
     */
    fun setUnitId(unitId: String) {
        arguments = Bundle().apply {
            putString(KEY_UNIT_ID, unitId)
        }
    }

    private fun handleBirthYearInvalid(isBirthYearInvalid: Boolean) {
        if (isBirthYearInvalid) {
            showBirthYearError()
        } else {
            hideBirthYearError()
        }
    }

    private fun handleGenderInvalid(isGenderInvalid: Boolean) {
        if (isGenderInvalid) {
            showGenderError()
        } else {
            hideGenderError()
        }
    }

    private fun handleCloseRequest(close: Boolean) {
        if (close) {
            dismiss()
        }
    }

    private fun onGenderChanged(checkedId: Int) {
        // Any other id, such as the -1 a cleared group reports, leaves the gender unchanged.
        if (checkedId == R.id.radioMan) {
            viewModel.setGender(ProfileFormViewModel.Gender.MALE)
        } else if (checkedId == R.id.radioWoman) {
            viewModel.setGender(ProfileFormViewModel.Gender.FEMALE)
        }
    }

    private fun onSkipClicked(view: View) {
        viewModel.skip()
    }

    private fun onSubmitClicked(view: View) {
        viewModel.submit()
    }

    /**
     * Errors only change the guide text colour. With no context attached, the call does nothing.
     */
    fun showBirthYearError() {
        context?.let {
            requireBinding.birthYearGuide.setTextColor(
                ContextCompat.getColor(it, R.color.bz_profile_guide_error)
            )
        }
    }

    fun hideBirthYearError() {
        context?.let {
            requireBinding.birthYearGuide.setTextColor(
                ContextCompat.getColor(it, R.color.bz_profile_guide_normal)
            )
        }
    }

    fun showGenderError() {
        context?.let {
            requireBinding.genderGuide.setTextColor(
                ContextCompat.getColor(it, R.color.bz_profile_guide_error)
            )
        }
    }

    fun hideGenderError() {
        context?.let {
            requireBinding.genderGuide.setTextColor(
                ContextCompat.getColor(it, R.color.bz_profile_guide_normal)
            )
        }
    }

    internal interface OnDismissListener {
        fun onDismiss()
    }

    companion object {
        private const val TAG = "ProfileFormFragment"

        /**
         * Used only within this fragment's own arguments bundle, separate from the activity's
         * intent extra key.
         */
        private const val KEY_UNIT_ID = "KEY_UNIT_ID"
    }
}
