package com.lorsanex.linkstarry.model.creator

class WithdrawFeeInfo
