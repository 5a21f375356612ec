package com.tnkfactory.ad

class TnkRwdFilter
