/*
 * One agreement entry from api/agreements: its type number and page URL.
 */
package lib.network.base.core

class AgreementItem(val protocolType: Int, val protocolUrl: String)
