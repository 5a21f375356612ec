package com.tnkfactory.ad.rwd.data.view

class AdListCuration
