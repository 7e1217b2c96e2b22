package com.lorsanex.linkstarry.ui.payment

/**
 * Bank account form of the bank/IBAN choice (paymentType "1"): the generic bank account form.
 */
class AddEnBankAccountActivity : AddBankAccountActivity()
