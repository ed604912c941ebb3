/*
 * AgreementDialog calls onAgree from its positive button and onRefuse from its negative one.
 */
package common.widget.core.core.util.core

interface AgreementCallback {
    fun onAgree()

    fun onRefuse()
}
