package me.yokeyword.indexablerv;

/**
 * Part of the IndexableRecyclerView replacement (me.yokeyword.indexablerv): an item of an indexed
 * list. {@link #getFieldIndexBy()} is the text it is sorted and indexed by (Chinese text by its
 * pinyin); the list hands back that pinyin through {@link #setFieldPinyinIndexBy(String)}.
 */
public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
