/* Stand-in for the Hyphenate chat SDK, which is not served here: only the members this app calls, written from its callers. */
package com.hyphenate.util;

import java.util.ArrayList;

/** Turns text into tokens whose target is the Latin (pinyin) spelling, through the platform's ICU transliterator where present. */
public class HanziToPinyin {
    private static HanziToPinyin sInstance;
    private Object transliterator;

    public static class Token {
        public String source;
        public String target;

        public Token(String source, String target) {
            this.source = source;
            this.target = target;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
            try {
                Class<?> c = Class.forName("android.icu.text.Transliterator");
                sInstance.transliterator = c.getMethod("getInstance", String.class).invoke(null, "Han-Latin; Latin-ASCII");
            } catch (Throwable e) {
                sInstance.transliterator = null;
            }
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null || input.length() == 0) {
            return tokens;
        }
        String target = input;
        if (transliterator != null) {
            try {
                target = ((String) transliterator.getClass().getMethod("transliterate", String.class).invoke(transliterator, input)).trim();
            } catch (Throwable e) {
                target = input;
            }
        }
        // One token here covers the whole input; Hyphenate's HanziToPinyin splits the input into
        // several tokens, by character and run.
        tokens.add(new Token(input, target.length() == 0 ? input : target));
        return tokens;
    }
}
