package com.tnkfactory.ad.rwd

class PubInfo
