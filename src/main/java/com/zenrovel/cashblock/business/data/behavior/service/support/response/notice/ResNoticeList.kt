package com.zenrovel.cashblock.business.data.behavior.service.support.response.notice

class ResNoticeList(val result: Any?)
