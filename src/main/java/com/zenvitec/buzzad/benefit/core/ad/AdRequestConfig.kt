package com.zenvitec.buzzad.benefit.core.ad

/** One ad request: how many (null: the loader's default), the kinds shown, and its filters (null: none). */
class AdRequestConfig private constructor(builder: Builder) {
    val count: Int? = builder.count
    val supportedTypes: List<AdType> = builder.supportedTypes
    val refresh: Boolean = builder.refresh
    val revenueTypes: Array<String>? = builder.revenueTypes
    val categories: Array<String>? = builder.categories
    val cpsCategories: Array<String>? = builder.cpsCategories

    class Builder {
        internal var count: Int? = null
        internal var supportedTypes: List<AdType> = listOf(AdType.NATIVE)
        internal var refresh = false
        internal var revenueTypes: Array<String>? = null
        internal var categories: Array<String>? = null
        internal var cpsCategories: Array<String>? = null

        fun count(count: Int?) = apply { this.count = count }
        fun supportedTypes(types: List<AdType>) = apply { supportedTypes = types }
        fun refresh(refresh: Boolean) = apply { this.refresh = refresh }
        fun revenueTypes(types: Array<String>?) = apply { revenueTypes = types }
        fun categories(categories: Array<String>?) = apply { this.categories = categories }
        fun cpsCategories(categories: Array<String>?) = apply { cpsCategories = categories }
        fun build() = AdRequestConfig(this)
    }

    companion object {
        /** Whether an ad of this revenue type passes: "-x" leaves out x, the other entries are the types kept (none: all). */
        @JvmStatic
        fun passesRevenueTypes(revenueTypes: Array<String>?, revenueType: String?): Boolean {
            if (revenueTypes.isNullOrEmpty()) return true
            val (excluded, included) = revenueTypes.partition { it.startsWith("-") }
            return excluded.none { it.substring(1) == revenueType } && (included.isEmpty() || revenueType in included)
        }
    }
}
