package in.obtelin.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {

    /**
     * Converts \\uXXXX escape sequences to their characters and removes remaining backslashes.
     * @param input A String containing unicode escaped characters.
     * @return the unescaped String, or the input unchanged if an escape is not valid hex
     * */
    public static String unescapeUnicode(String input){
        String[] parts = input.split("\\\\u");
        StringBuilder convertedString = new StringBuilder();
        convertedString.append( parts[ 0 ] );
        try {
            for(int i=1;i<parts.length;i++){
                String text = parts[ i ];
                convertedString.append((char) Integer.parseInt(text.substring(0, 4), 16));
                if (text.length() > 4) {
                    convertedString.append(text.substring(4, text.length()));
                }
            }
        }catch (NumberFormatException | StringIndexOutOfBoundsException e){
            return input;
        }
        // Any backslash still present is dropped, so a stray \n becomes n.
        input = convertedString.toString().replace("\\", "");
        return input;
    }

    /**
     * Generates a UUID without hyphens.
     * @return uuid String
     * */
    public static String generateUuid(){
        // 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Keeps ASCII 0-9 only: "+1 (555) 010-0000" becomes "15550100000". Null input throws.
     */
    public static String digitsOnly(String text){
        Pattern regex = Pattern.compile("[^0-9]");
        text = regex.matcher(text).replaceAll("").trim();
        return text;
    }

    /**
     * Any other input, including null or an already spaced number, is returned unchanged.
     */
    public static String formatUsPhone(String rawPhone) {
        // Formats "+1XXXXXXXXXX" as "+1 XXX XXX XXXX"
        if (!StringUtils.isEmpty(rawPhone) && rawPhone.length() == 12 && rawPhone.startsWith("+1")) {
            return String.format("%1$s %2$s %3$s %4$s", rawPhone.substring(0, 2), rawPhone.substring(2, 5), rawPhone.substring(5, 8), rawPhone.substring(8, 12));
        }
        return rawPhone;
    }

    /**
     * Millisecond time followed directly by a 36-character hyphenated UUID.
     */
    public static String generateUniqueId(){
        return System.currentTimeMillis()+ UUID.randomUUID().toString();
    }

    /**
     * regex must have at least one capturing group. group(1) is collected for every match and is
     * null where that group did not take part.
     */
    public static List<String> findRegexGroups(String text, String regex){
        List<String> result = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()){
            result.add(matcher.group(1));
        }
        return result;
    }

    /**
     * Keeps the first 3 and last 4 characters and stars the rest; shorter input is returned as is.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() <= 7) return phone;
        return phone.substring(0, 3) + phone.substring(3, phone.length() - 4).replaceAll(".", "*") + phone.substring(phone.length() - 4);
    }

    public static boolean isNullOrEmpty(String str){
        return (str == null || "".equals(str));
    }

    /**
     * Plain String.compareTo order by UTF-16 code unit, not numeric-aware: "a10" sorts before
     * "a2".
     */
    static class NaturalStringComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            return o1.compareTo(o2);
        }
    }


    /**
     * Returns null, not an empty map, for null or empty input. A null key makes putAll throw,
     * since the comparator calls compareTo on it.
     */
    public static Map<String, String> toSortedMap(Map<String, String> unsortedMap) {
        if (unsortedMap == null || unsortedMap.isEmpty())
            return null;
        Map<String, String> map = new TreeMap<>(new NaturalStringComparator());
        map.putAll(unsortedMap);
        return map;
    }
}
