/*
 * Shared byte suffix that MessageDeflater checks for and trims from compressed output.
 */
package compress

import okio.ByteString.Companion.decodeHex

internal val trailer = "000000ffff".decodeHex()
