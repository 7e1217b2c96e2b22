/*
 * Carries a single mutable LinkTemplate reference as its only payload.
 */
package com.lorsanex.linkstarry.model.event

import com.lorsanex.linkstarry.model.creator.LinkTemplate

class PandaAgreementEvent
    (var info: LinkTemplate)
