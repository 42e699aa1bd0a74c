/*
 * Builds the title bar in onCreate and wraps every page layout below it in a vertical
 * LinearLayout, so subclasses must call super.onCreate before setContentView or the bar is still
 * null when it is added. Each change of the bar's search text, typed or set in code, goes straight
 * to the subclass's onSearch.
 */
package com.sydebex.im.ui.activity.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sydebex.im.R;
import com.sydebex.im.ui.view.SealTitleBar;

// A SealTitleBar above the page; back leaves its search mode before the page.
public abstract class TitleAndSearchBaseActivity extends FragmentActivity {

    private SealTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new SealTitleBar(this);
        titleBar.getEtSearch().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including the empty text the bar's clear button sets, so
                // onSearch must cope with "".
                onSearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar);
        // Inflating with root attaches the page under the bar and applies the page's own layout
        // params against this LinearLayout.
        getLayoutInflater().inflate(layoutResID, root);
        super.setContentView(root);
    }

    public SealTitleBar getTitleBar() {
        return titleBar;
    }

    public void enableConfirmButton(boolean enabled) {
        titleBar.getBtnConfirm().setEnabled(enabled);
    }

    public TextView getSearchTextView() {
        // Looked up in the whole content, so it is null unless the subclass layout holds that id.
        return findViewById(R.id.title_and_search_tv_search);
    }

    public void setTitleBarType(SealTitleBar.Type type) {
        titleBar.setType(type);
    }

    public abstract void onSearch(String query);

    @Override
    public void onBackPressed() {
        if (titleBar.getType() == SealTitleBar.Type.SEARCH) {
            // Only the mode changes; the query text stays in the now hidden search field.
            setTitleBarType(SealTitleBar.Type.NORMAL);
        } else {
            super.onBackPressed();
        }
    }
}
