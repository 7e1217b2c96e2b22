package com.lorsanex.linkstarry.model.event

/**
 * The signed invoice file; saveOpen is "1" or "0".
 */
class InvoiceSignEvent(val fileId: String, val saveOpen: String)
