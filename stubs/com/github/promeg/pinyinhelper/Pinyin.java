package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Replacement for TinyPinyin (com.github.promeg.pinyinhelper.Pinyin), which no registry serves
 * here. Chinese characters become upper-case pinyin without tones; the per-character reading comes
 * from pinyin4j (its first reading), and the words of the dictionaries given to {@link #init}
 * take precedence (longest match first).
 */
public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private static volatile List<PinyinDict> dicts = Collections.emptyList();

    private Pinyin() {
    }

    /** Uses the dictionaries of the config from now on; null drops them. */
    public static void init(Config config) {
        dicts = config == null ? Collections.<PinyinDict>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(config.dicts));
    }

    public static Config newConfig() {
        return new Config();
    }

    public static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5' || c == '\u3007';
    }

    /** The pinyin of one character, or the character itself when it is not Chinese. */
    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination ignored) {
        }
        return String.valueOf(c);
    }

    /**
     * The pinyin of a text: each Chinese character's syllable, separated by {@code separator};
     * other characters are kept as they are (a run of them counts as one part).
     */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        String sep = separator == null ? "" : separator;
        List<String> parts = new ArrayList<>();
        StringBuilder other = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            String[] word = matchWord(str, i);
            if (word != null) {
                flush(other, parts);
                Collections.addAll(parts, word);
                i += word.length;
                continue;
            }
            char c = str.charAt(i);
            if (isChinese(c)) {
                flush(other, parts);
                parts.add(toPinyin(c));
            } else {
                other.append(c);
            }
            i++;
        }
        flush(other, parts);
        StringBuilder out = new StringBuilder();
        for (int p = 0; p < parts.size(); p++) {
            if (p > 0) {
                out.append(sep);
            }
            out.append(parts.get(p));
        }
        return out.toString();
    }

    private static void flush(StringBuilder other, List<String> parts) {
        if (other.length() > 0) {
            parts.add(other.toString());
            other.setLength(0);
        }
    }

    /** The syllables of the longest dictionary word starting at {@code start}, or null. */
    private static String[] matchWord(String str, int start) {
        String[] best = null;
        int bestLength = 0;
        for (PinyinDict dict : dicts) {
            for (String word : dict.words()) {
                if (word.length() > bestLength && word.length() <= str.length() - start
                        && str.startsWith(word, start)) {
                    String[] syllables = dict.toPinyin(word);
                    if (syllables != null && syllables.length == word.length()) {
                        best = syllables;
                        bestLength = word.length();
                    }
                }
            }
        }
        return best;
    }

    /** The dictionaries handed to {@link Pinyin#init}. */
    public static final class Config {

        private final List<PinyinDict> dicts = new ArrayList<>();

        private Config() {
        }

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
