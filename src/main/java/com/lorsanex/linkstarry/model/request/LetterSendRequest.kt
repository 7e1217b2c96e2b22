package com.lorsanex.linkstarry.model.request

class LetterSendRequest
