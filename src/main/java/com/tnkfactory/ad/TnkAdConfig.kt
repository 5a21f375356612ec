package com.tnkfactory.ad

class TnkAdConfig {
    var pointEffectType: Int = 0
}
