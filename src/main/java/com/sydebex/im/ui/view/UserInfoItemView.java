/*
 * Contact row view: a 64 by 64 avatar beside a vertical column of seven TextViews for name, auth,
 * area, company, frank label, online time and call count, in that order. Each setter only puts
 * text or visibility on its own view, and this class loads no image into the avatar. Text set to
 * empty leaves its view visible but blank.
 */
package com.sydebex.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UserInfoItemView extends LinearLayout {

    private final ImageView headerImageView;
    private final LinearLayout column;
    private final TextView nameView, authView, areaView, companyView, frankView, onlineTimeView, callNumView;

    /**
     * The only constructor takes an AttributeSet, which is the one XML inflation calls.
     */
    public UserInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerImageView = new ImageView(context);
        // Sizes given this way are pixels, not dp.
        addView(headerImageView, 64, 64);
        column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        addView(column);
        nameView = addText();
        authView = addText();
        areaView = addText();
        companyView = addText();
        frankView = addText();
        // The label text is fixed; setFrank only shows or hides it, and it starts hidden.
        frankView.setText("坦诚");
        frankView.setVisibility(GONE);
        onlineTimeView = addText();
        callNumView = addText();
    }

    private TextView addText() {
        TextView textView = new TextView(getContext());
        column.addView(textView);
        return textView;
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public ImageView getHeaderImageView() {
        return headerImageView;
    }

    public void setAuth(String auth) {
        authView.setText(auth);
    }

    public void setArea(String area) {
        areaView.setText(area);
    }

    public void setCompany(String company) {
        companyView.setText(company);
    }

    public void setFrank(boolean frank) {
        frankView.setVisibility(frank ? VISIBLE : GONE);
    }

    public void setOnlineTime(String onlineTime) {
        onlineTimeView.setText(onlineTime);
    }

    public void setCallNum(int callNum) {
        // Zero or less shows nothing; 12 shows "通话 12 次".
        callNumView.setText(callNum > 0 ? "通话 " + callNum + " 次" : "");
    }
}
