package com.zenvitec.buzzad.benefit.config

/** The kit's features whose settings the app hands to BuzzAdBenefitBaseConfig. */
enum class ConfigurableFeature {
    AD,
    EXTAUTH_PROVIDER,
}
