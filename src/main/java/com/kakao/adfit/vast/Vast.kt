package com.kakao.adfit.vast

/** A video ad's VAST data: its duration as VAST writes it ("HH:MM:SS" or "HH:MM:SS.mmm"). */
class Vast(val duration: String?)
