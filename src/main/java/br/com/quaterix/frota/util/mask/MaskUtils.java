/*
 * Formats digit strings against a mask where each '#' takes the next input character, and strips
 * given characters out of a string.
 */
package br.com.quaterix.frota.util.mask;

import java.util.Iterator;
import java.util.Set;

public class MaskUtils {

    public static String applyMask(String mask, String unmaskedText) {
        String formattedText = "";
        char[] maskChar = mask.toCharArray();
        int index = 0;
        for (char ch:maskChar){
            if(ch != '#'){
                formattedText += ch;
            } else {
                // When the input runs out, the exception returns the text built so far and skips
                // the rest of the mask. For example, mask "(##)####-####" with "1234" gives
                // "(12)34", and empty input gives "(". Input characters beyond the mask's '#'
                // count are dropped.
                try {
                    formattedText += unmaskedText.charAt(index++);
                } catch (Exception e){
                    return formattedText;
                }
            }
        }

        return formattedText;
    }

    public static String stripChars(String text, Set<String> stripCharSet){
        String s = "";
        Iterator<String> iterator = stripCharSet.iterator();
        while(iterator.hasNext()){
            s = iterator.next();
            // Each set entry is used as a one-character regex class, so every occurrence of that
            // character is removed.
            text = text.replaceAll("["+s+"]", "");
        }
        return text;
    }
}
