package dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import nstation.IdResources
import nstation.LayoutResources

/** A titled list of radio choices; confirming reports the checked one to onSelect. */
class ChoiceDialog(
    context: Context,
    title: String,
    items: Array<String>,
    selected: String?,
    private val onSelect: (String) -> Unit
) : Dialog(context) {
    init {
        setContentView(LayoutResources.dialog_radio_group)
        findViewById<TextView>(IdResources.title_tv)!!.text = title
        val group = findViewById<RadioGroup>(IdResources.rg_benefits)!!
        for (item in items) {
            val button = View.inflate(context, LayoutResources.item_radio, null) as RadioButton
            button.id = View.generateViewId()
            button.text = item
            group.addView(button)
            if (item == selected) group.check(button.id)
        }
        findViewById<View>(IdResources.tv_confirm)!!.setOnClickListener {
            group.findViewById<RadioButton>(group.checkedRadioButtonId)?.let { onSelect(it.text.toString()) }
            dismiss()
        }
    }
}
