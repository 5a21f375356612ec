package com.zenrovel.cashblock.business.data.behavior.service.support.response.notice

class ResNotice(val result: Any?)
