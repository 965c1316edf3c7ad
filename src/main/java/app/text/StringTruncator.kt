package app.text

/**
 * Finds parts of strings.
 */
open class StringTruncator {

  companion object {

    /**
     * Converts the provided string to a string comprised of the first X characters of the string.
     *
     * @param characterCount the number of characters in the returned string.
     * @param string the original string.
     * @return the truncated string.
     */
    @JvmStatic
    fun truncate(characterCount: Int, string: String): String {
        // Negative counts fail fast with IllegalArgumentException.
        require(characterCount >= 0) { "Requested character count $characterCount is less than zero." }
        val stringLength = string.length
        // Clamps to the length, so truncate(10, "abc") returns "abc" instead of throwing.
        val endIndex = if (characterCount > stringLength) stringLength else characterCount
        return string.substring(0, endIndex)
    }
  }
}
