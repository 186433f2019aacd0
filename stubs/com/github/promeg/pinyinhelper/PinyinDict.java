package com.github.promeg.pinyinhelper;

import java.util.Set;

/**
 * Replacement for TinyPinyin's dictionary interface (com.github.promeg.pinyinhelper): words whose
 * reading differs from the per-character one, each with its syllables.
 */
public interface PinyinDict {

    /** The words this dictionary knows. */
    Set<String> words();

    /** The upper-case syllables of a word from {@link #words()}, one per character. */
    String[] toPinyin(String word);
}
