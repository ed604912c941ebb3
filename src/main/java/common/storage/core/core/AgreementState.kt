package common.storage.core.core

import app.base.util.common.Prefs

/**
 * Whether the user has agreed to the privacy agreement, kept across launches.
 */
class AgreementState {
    fun isAgreed(): Boolean = Prefs.getBoolean("agreement_agreed")

    fun setAgreed(agreed: Boolean) = Prefs.put("agreement_agreed", agreed)

    companion object {
        val shared = AgreementState()
    }
}
