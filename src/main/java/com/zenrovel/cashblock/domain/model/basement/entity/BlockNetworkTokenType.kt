package com.zenrovel.cashblock.domain.model.basement.entity

enum class BlockNetworkTokenType { BLOCK_BASIC, BLOCK_BEARER }
