/*
 * Holds one place-autocomplete prediction as Gson fills it from JSON, each field bound by
 * @SerializedName to its key, with nested classes for the split terms and for the main and
 * secondary text with their matched ranges.
 */
package `in`.obtelin.common.bean

import com.google.gson.annotations.SerializedName

class AutoCompletePlace {
    @SerializedName("terms")
    var terms: List<TermsDTO?>? = null

    @SerializedName("types")
    var types: List<String?>? = null

    /**
     * Declared as Any, so Gson fills it with its generic map, list, string or number form of the
     * JSON value rather than a typed object.
     */
    @SerializedName("matchedSubstrings")
    var matchedSubstrings: Any? = null

    @SerializedName("place_id")
    var placeId: String? = null

    @SerializedName("reference")
    var reference: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("structured_formatting")
    var structuredFormatting: StructuredFormattingDTO? = null

    class TermsDTO {
        @SerializedName("offset")
        var offset = 0

        @SerializedName("value")
        var value: String? = null
    }

    class StructuredFormattingDTO {
        @SerializedName("main_text_matched_substrings")
        var mainTextMatchedSubstrings: List<MainTextMatchedSubstringsDTO>? = null

        @SerializedName("secondary_text")
        var secondaryText: String? = null

        @SerializedName("main_text")
        var mainText: String? = null

        class MainTextMatchedSubstringsDTO {
            @SerializedName("length")
            var length = 0

            @SerializedName("offset")
            var offset = 0
        }
    }
}
