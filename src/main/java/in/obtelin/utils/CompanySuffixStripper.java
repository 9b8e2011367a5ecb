/*
 * Removes legal-form words, their abbreviations and common business words from a company name. A
 * static list, filled once when the class loads, is read by stripSuffixes. That method deletes
 * punctuation, symbols, marks and control characters from the name, then tries each entry as
 * written and in lower case, cutting whole-word matches. The trimmed remainder is returned.
 */
package in.obtelin.utils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class CompanySuffixStripper {
    /**
     * Entries are tried in this order, so a phrase listed before a shorter phrase it contains is
     * removed whole: "Acme Limited Liability Partnership" loses " Limited Liability Partnership",
     * whereas trying "Limited" first would leave "Acme Liability Partnership".
     */
    private static ArrayList<String> suffixes = new ArrayList<>();
    static {
        suffixes.add("Cwmni RTM Cyfyngedig");
        suffixes.add("Cwmni Buddiant Cymnuedol CCC");
        suffixes.add("Charitable Incorporated Organisation");
        suffixes.add("Investment Company with Variable Capital");
        suffixes.add("Community Benefit Society");
        suffixes.add("Co-Operative Society");
        suffixes.add("Open-Ended Investment Company");
        suffixes.add("European Economic Interest Grouping");
        suffixes.add("Unlimited");
        suffixes.add("Public Limited Company");
        suffixes.add("Limited Liability Partnership");
        suffixes.add("Community Interest Company");

        suffixes.add("corp");
        suffixes.add("Limited Partnership");
        suffixes.add("Limited");
        suffixes.add("corporation");
        suffixes.add("incorporated");
        suffixes.add("Sefydliad Elusennol Corfforedig");

        suffixes.add("management");
        suffixes.add("capital");
        suffixes.add("financial");
        suffixes.add("advisors");
        suffixes.add("investment");
        suffixes.add("wealth");
        suffixes.add("group");
        suffixes.add("asset");
        suffixes.add("services");
        suffixes.add("partners");
        suffixes.add("advisory");
        suffixes.add("associates");
        suffixes.add("fund");
        suffixes.add("consulting");
        suffixes.add("private");
        suffixes.add("investors");
        suffixes.add("securities");
        suffixes.add("first");
        suffixes.add("co");

        suffixes.add("LTD");
        suffixes.add("PLC");
        suffixes.add("CIC");
        suffixes.add("Right to Enfranchisement");
        suffixes.add("RTE");
        suffixes.add("Right to Manage");
        suffixes.add("RTM");
        suffixes.add("EEIG");
        suffixes.add("LP");
        suffixes.add("SEC");
        suffixes.add("CIO");
        suffixes.add("CCC");
        suffixes.add("Cwmni Buddsoddiad Penagored");
        suffixes.add("PAC");
        suffixes.add("Partneriaeth Atebolrwydd Cyfyngedig");
        suffixes.add("PC");
        suffixes.add("Partneriaeth Cyfyngedig");
        suffixes.add("Cwmni Buddsoddi \u00c2 Chyfalaf Newidiol");
        suffixes.add("Hawl I Ryddfreiniad");
        suffixes.add("Cwmni Buddiant Cymnuedol Cyhoeddus Cyfyngedig");
        suffixes.add("CBC");
        suffixes.add("Cwmni Buddiant Cymunedol");
        suffixes.add("Cwmni Cyfyngedig Cyhoeddus");
        suffixes.add("Anghyfyngedig");
        suffixes.add("Industrial and Provident Society");
        suffixes.add("CYF");
        suffixes.add("Cyfyngedig");
        suffixes.add("inc");
    }

    public static String stripSuffixes(String companyName) {
        if (StringUtils.isEmpty(companyName)) {
            return "";
        }
        // The loop below strips the same character classes from each suffix, so "Co-Operative
        // Society" becomes "CoOperative Society" and still matches a name whose hyphen was removed
        // here.
        String output = companyName
                .replaceAll("[\\p{P}\\p{S}\\p{M}\\p{C}]", "");
        // Matching is case-sensitive, so only each entry's listed spelling and its all-lower-case
        // form are removed; for example "LTD" also yields "ltd".
        ArrayList<String> lowerCaseSuffixes = new ArrayList<>();
        for (String suffix : suffixes) {
            lowerCaseSuffixes.add(suffix.toLowerCase());
        }
        // Work on a local copy so the shared suffix list does not grow on every call
        ArrayList<String> allSuffixes = new ArrayList<>(suffixes);
        allSuffixes.addAll(lowerCaseSuffixes);

        for (String suffix : allSuffixes) {
            suffix = suffix.replaceAll("[\\p{P}\\p{S}\\p{M}\\p{C}]", "");
            // contains is a cheap test that skips compiling a pattern for entries absent from the
            // name.
            if (output.contains(suffix)) {
                // The suffix must end at a word boundary and either open the string or follow
                // non-word characters, which are removed with it: "acme group ltd" loses " group"
                // here and " ltd" on a later pass, giving "acme".
                output = Pattern.compile("^"+suffix+"\\b|\\W+"+suffix+"\\b")
                        .matcher(output).replaceAll("").trim();
            }
        }
        return output.trim();
    }


}
