/*
 * Keeps an EditText's content within a maximum number of UTF-8 bytes rather than characters. On
 * each text change the watcher measures the field's whole text in UTF-8. When the text is over the
 * limit, it replaces it with the longest prefix that fits, found by truncateToBytes, and puts the
 * cursor back, clamped to the new length. The watcher reads and rewrites the EditText given to the
 * constructor rather than the CharSequence passed in, so it must be attached to that same field.
 */
package com.galrifen.trip.client.presenter.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

public class ByteLengthTextWatcher implements TextWatcher {
    private int maxBytes = 0;
    private EditText editText = null;

    public ByteLengthTextWatcher(int maxBytes, EditText editText) {
        this.maxBytes = maxBytes;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = this.editText.getText();
        String content = editable + "";

        int length;
        try {
            length = content.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            length = editable.length();
            e.printStackTrace();
        }

        // Example: with maxBytes 5, "ab中文" is 2+3+3 = 8 bytes, so it is cut to "ab中" (5 bytes).
        // setText fires onTextChanged again, but the shortened text fits, so the second pass
        // changes nothing.
        if (length > this.maxBytes) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            content = truncateToBytes(editable.toString(), this.maxBytes);
            this.editText.setText(content);
            editable = this.editText.getText();
            int newLen = editable.length();
            // The old cursor position can lie past the end of the shortened text, and setting a
            // selection beyond the text length would fail.
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }

            Selection.setSelection(editable, selEndIndex);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Walks the string one char at a time and adds each char's UTF-8 byte count. It stops before
     * the first char that would push the total over maxBytes, so no char is ever partly kept. A
     * maxBytes of zero or less returns an empty string.
     */
    public static String truncateToBytes(String str, int maxBytes) {
        StringBuffer result = new StringBuffer();
        int len = str.length();
        int byteCount = 0;

        int i;
        for(i = 0; i < len; ++i) {
            String s = str.substring(i, i + 1);

            try {
                byteCount += s.getBytes("UTF-8").length;
                if (byteCount > maxBytes) {
                    break;
                }

                result.append(s);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                break;
            }
        }

        return result.toString();
    }
}
