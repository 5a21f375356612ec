/*
 * Hosts a row of CustomChip children inflated from a layout and tracks one selected campaign type
 * for them. Attributes read at construction can hide the quick-join and subscribe-SNS chips, and
 * setChipVisibility can later show or hide chips from a list of types. A click maps the chip's
 * view id to a CampaignType, stores it in chipButtonType, reports it to the registered
 * ChipButtonClickListener, and then leaves only that chip selected. setChipSelected selects a chip
 * from code without clearing the others or notifying the listener.
 */
package com.mitetix.nstation.ui.control

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import campaign.CampaignType
import nstation.IdResources
import nstation.LayoutResources
import nstation.StyleableResources
import listener.ChipButtonClickListener

class ChipButtons : ConstraintLayout {
    constructor(context: Context) : super(context) {
        initViews(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initViews(attrs)
    }

    private var chipButtonClickListener: ChipButtonClickListener? = null
    /**
     * Holds the last type chosen by a click or by setChipSelected; it starts as ENTIRE and only
     * this class can change it.
     */
    var chipButtonType = CampaignType.ENTIRE
        private set
    private lateinit var chipGroup: LinearLayout

    private fun initViews(attrs: AttributeSet?) {
        // The inflate has to run before any findViewById below, because the chips and chipGroup
        // come from this layout.
        inflate(context, LayoutResources.item_chip_buttons, this)
        val typedArray = context.obtainStyledAttributes(attrs, StyleableResources.ChipButtons)
        try {
            // Both flags default to true, so a chip is hidden only when its attribute is
            // explicitly set to false.
            val isShowQuickJoin =
                typedArray.getBoolean(StyleableResources.ChipButtons_isShowQuickJoin, true)
            val isShowSubSns =
                typedArray.getBoolean(StyleableResources.ChipButtons_isShowSubscribeSNS, true)
            if (!isShowQuickJoin) {
                findViewById<View>(IdResources.chip_quick_join)!!.visibility = GONE
            }
            if (!isShowSubSns) {
                findViewById<View>(IdResources.chip_subscribe_sns)!!.visibility = GONE
            }
            typedArray.recycle()
        } catch (e: Exception) {
            // 속성을 읽지 못하면 기본 표시 상태를 유지한다.
        }

        // Each direct child of chipGroup gets the same listener and starts unselected; views
        // nested deeper are not reached.
        chipGroup = findViewById(IdResources.chipGroup)!!
        val clickListener = OnClickListener { view -> onChipClick(view) }
        for (i in 0 until chipGroup.childCount) {
            val view = chipGroup.getChildAt(i)
            view.isSelected = false
            view.setOnClickListener(clickListener)
        }
    }

    /**
     * Marks the chip for type as selected and records type, even for a type handled by the empty
     * else branch; other chips keep their current state.
     */
    fun setChipSelected(type: CampaignType) {
        when (type) {
            CampaignType.ENTIRE -> {
                findViewById<View>(IdResources.chip_entire)!!.setSelected(true)
            }
            CampaignType.VISIT -> {
                findViewById<View>(IdResources.chip_visit)!!.setSelected(true)
            }
            CampaignType.JOIN -> {
                findViewById<View>(IdResources.chip_join)!!.setSelected(true)
            }
            CampaignType.QUICK_JOIN -> {
                findViewById<View>(IdResources.chip_quick_join)!!.setSelected(true)
            }
            CampaignType.SUBSCRIBE_SNS -> {
                findViewById<View>(IdResources.chip_subscribe_sns)!!.setSelected(true)
            }
            else -> {
            }
        }
        chipButtonType = type
    }

    fun setOnChipButtonClick(listener: ChipButtonClickListener?) {
        chipButtonClickListener = listener
    }

    /**
     * This assumes the clicked view is a CustomChip; the cast throws for any other view.
     */
    private fun onChipClick(view: View) {
        val chipItemView = view as CustomChip

        // The type is updated and reported only when a listener is set; with no listener,
        // chipButtonType stays the same while the highlight still moves.
        chipButtonClickListener?.let {
            chipButtonType = when (view.id) {
                IdResources.chip_entire -> {
                    CampaignType.ENTIRE
                }
                IdResources.chip_visit -> {
                    CampaignType.VISIT
                }
                IdResources.chip_join -> {
                    CampaignType.JOIN
                }
                IdResources.chip_quick_join -> {
                    CampaignType.QUICK_JOIN
                }
                IdResources.chip_subscribe_sns -> {
                    CampaignType.SUBSCRIBE_SNS
                }
                else -> {
                    // An unknown id keeps the previous type, so the listener receives that type
                    // again.
                    chipButtonType
                }
            }
            it.onChipSelected(chipButtonType)
        }

        // This runs after the listener, so the clicked chip ends selected and every other
        // CustomChip in the group is cleared. The listener set in initViews replaces CustomChip's
        // own toggle, so this loop is the only selection logic on a click.
        for (i in 0 until chipGroup.childCount) {
            val child: View = chipGroup.getChildAt(i)
            // CustomChip인 경우에만 조작 한다.
            if (child is CustomChip) {
                child.isSelected = (child === chipItemView)
            }
        }
    }

    /**
     * An empty list leaves every chip's visibility and the weightSum unchanged.
     */
    fun setChipVisibility(typeList: List<CampaignType>) {
        if (typeList.isEmpty()) {
            return
        }
        // The sum is the list size plus one, e.g. [VISIT, JOIN] gives 3.0; this method does not
        // touch the entire chip.
        chipGroup.weightSum = (typeList.size + 1).toFloat()
        findViewById<View>(IdResources.chip_visit)!!.setVisibility(
            if (typeList.contains(
                    CampaignType.VISIT
                )
            ) VISIBLE else GONE
        )
        findViewById<View>(IdResources.chip_join)!!.setVisibility(
            if (typeList.contains(
                    CampaignType.JOIN
                )
            ) VISIBLE else GONE
        )
        findViewById<View>(IdResources.chip_quick_join)!!.setVisibility(
            if (typeList.contains(
                    CampaignType.QUICK_JOIN
                )
            ) VISIBLE else GONE
        )
        findViewById<View>(IdResources.chip_subscribe_sns)!!
            .setVisibility(
                if (typeList.contains(
                        CampaignType.SUBSCRIBE_SNS
                    )
                ) VISIBLE
                else GONE
            )
    }
}
