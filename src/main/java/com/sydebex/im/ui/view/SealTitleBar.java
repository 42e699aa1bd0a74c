/*
 * Horizontal title bar built in code with five children in fixed order: back button, title, search
 * field, clear button, confirm button. setType switches between showing the title and showing the
 * search field with its clear button, and leaves back and confirm untouched. The back button has
 * no action of its own until setOnBtnLeftClickListener is called.
 */
package com.sydebex.im.ui.view;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SealTitleBar extends LinearLayout {

    public enum Type {
        NORMAL, SEARCH
    }

    private final Button btnLeft;
    private final TextView tvTitle;
    private final EditText etSearch;
    private final Button btnClear;
    private final Button btnConfirm;
    private Type type;
    private OnClickListener onSearchClearTextClickedListener;

    public SealTitleBar(Context context) {
        super(context);
        // Added first, so it is child 0 of the bar.
        btnLeft = addButton("返回");
        tvTitle = new TextView(context);
        // Title and search field both take zero width and weight 1, so whichever is visible fills
        // the space the buttons leave.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        etSearch = new EditText(context);
        addView(etSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnClear = addButton("清除");
        btnClear.setOnClickListener(v -> {
            // Clearing fires the field's TextWatchers before the listener below runs, so they
            // already see the empty text.
            etSearch.setText("");
            if (onSearchClearTextClickedListener != null) {
                onSearchClearTextClickedListener.onClick(v);
            }
        });
        btnConfirm = addButton("确定");
        // Runs after every view exists because setType touches them; it also means type is never
        // null after construction.
        setType(Type.NORMAL);
    }

    private Button addButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        addView(button);
        return button;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
        boolean search = type == Type.SEARCH;
        tvTitle.setVisibility(search ? GONE : VISIBLE);
        etSearch.setVisibility(search ? VISIBLE : GONE);
        btnClear.setVisibility(search ? VISIBLE : GONE);
    }

    public EditText getEtSearch() {
        return etSearch;
    }

    public Button getBtnConfirm() {
        return btnConfirm;
    }

    public void setOnBtnLeftClickListener(OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setOnSearchClearTextClickedListener(OnClickListener listener) {
        onSearchClearTextClickedListener = listener;
    }
}
