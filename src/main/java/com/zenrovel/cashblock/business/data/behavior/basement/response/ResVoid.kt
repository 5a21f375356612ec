package com.zenrovel.cashblock.business.data.behavior.basement.response

class ResVoid(val result: Any?)
