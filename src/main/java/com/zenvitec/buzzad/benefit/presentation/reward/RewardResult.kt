package com.zenvitec.buzzad.benefit.presentation.reward

/** How a reward request ended. */
enum class RewardResult {
    SUCCESS, ALREADY_PARTICIPATED, NETWORK_ERROR, SERVER_ERROR, UNKNOWN_ERROR,
}
