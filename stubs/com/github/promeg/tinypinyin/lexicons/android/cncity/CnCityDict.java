/*
 * The context passed to getInstance is ignored here, since the entries are built in code; the
 * TinyPinyin city lexicon reads its far larger word list from the app's assets through that
 * context.
 */
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinDict;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Replacement for TinyPinyin's Chinese city lexicon (com.github.promeg.tinypinyin.lexicons.android
 * .cncity), which no registry serves here: place names whose reading differs from the first
 * reading of their characters.
 */
public final class CnCityDict implements PinyinDict {

    private static volatile CnCityDict instance;

    private final Map<String, String[]> words = new HashMap<>();

    private CnCityDict() {
        String[] entries = {
                "重庆 CHONG QING", "厦门 XIA MEN", "蚌埠 BENG BU", "六安 LU AN", "乐清 YUE QING",
                "乐亭 LAO TING", "番禺 PAN YU", "铅山 YAN SHAN", "东阿 DONG E", "单县 SHAN XIAN",
                "莘县 SHEN XIAN", "尉氏 WEI SHI", "曾都 ZENG DU", "成都 CHENG DU", "首都 SHOU DU",
                "京都 JING DU", "都江堰 DU JIANG YAN", "都匀 DU YUN", "秘鲁 BI LU", "圭亚那 GUI YA NA",
                "喀什 KA SHI", "荥阳 XING YANG", "筠连 JUN LIAN", "犍为 QIAN WEI", "牟平 MU PING",
                "黄陂 HUANG PI", "长沙 CHANG SHA", "长春 CHANG CHUN", "长治 CHANG ZHI",
                "长白 CHANG BAI", "长汀 CHANG TING", "长兴 CHANG XING", "长岛 CHANG DAO",
                "长葛 CHANG GE", "长安 CHANG AN", "长宁 CHANG NING", "长寿 CHANG SHOU",
                "长泰 CHANG TAI", "长乐 CHANG LE", "长阳 CHANG YANG", "长垣 CHANG YUAN",
                "长丰 CHANG FENG", "长海 CHANG HAI", "长岭 CHANG LING", "长清 CHANG QING",
                "长武 CHANG WU", "长子 ZHANG ZI", "长顺 CHANG SHUN",
        };
        for (String entry : entries) {
            String[] parts = entry.split(" ");
            String[] syllables = new String[parts.length - 1];
            System.arraycopy(parts, 1, syllables, 0, syllables.length);
            words.put(parts[0], syllables);
        }
    }

    public static CnCityDict getInstance(Context context) {
        if (instance == null) {
            synchronized (CnCityDict.class) {
                if (instance == null) {
                    instance = new CnCityDict();
                }
            }
        }
        return instance;
    }

    @Override
    public Set<String> words() {
        return Collections.unmodifiableSet(words.keySet());
    }

    @Override
    public String[] toPinyin(String word) {
        String[] syllables = words.get(word);
        return syllables == null ? null : syllables.clone();
    }
}
