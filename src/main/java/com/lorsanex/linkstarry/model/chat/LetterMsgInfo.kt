package com.lorsanex.linkstarry.model.chat

class LetterMsgInfo
