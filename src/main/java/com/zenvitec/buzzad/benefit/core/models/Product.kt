package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

/** A shopping (cps) ad's product: its price, the discounted price if any, and a page that compares prices. */
data class Product(
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("discounted_price") val discountedPrice: Double? = null,
    @SerializedName("price_check_url") val priceCheckUrl: String? = null,
)
