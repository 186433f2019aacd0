package com.weigan.loopview;

/**
 * Part of the LoopView replacement (com.weigan.loopview): told the index the wheel settled on.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
