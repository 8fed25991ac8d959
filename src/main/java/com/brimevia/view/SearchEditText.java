/*
 * An EditText fixed to a single line whose keyboard action is search. Each constructor calls init
 * after the superclass has read the XML attributes, so these two settings override any singleLine
 * or imeOptions given in a layout.
 */
package com.brimevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * 列表页的搜索输入框：单行，软键盘的回车键为“搜索”（IME_ACTION_SEARCH）
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The list screens listen for IME_ACTION_SEARCH, so the keyboard must offer that action.
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
}
