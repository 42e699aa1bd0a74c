/*
 * Hosts the conversation contact list page: it reads the list kind from the launching intent,
 * titles the bar from it, and puts one PaiConversationListFragment into fragment_container with
 * the same kind. Tapping the search text turns the title bar into search mode and hides the search
 * strip. Queries then come in through onSearch and go straight to the fragment, which does all
 * loading itself.
 */
package com.sydebex.im.ui.activity.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sydebex.im.R;
import com.sydebex.im.ui.activity.base.TitleAndSearchBaseActivity;
import com.sydebex.im.ui.fragment.conversation.PaiConversationListFragment;
import com.sydebex.im.ui.view.SealTitleBar;

/**
 * 好友~联系人列表页面
 */
public class PaiConversationListActivity extends TitleAndSearchBaseActivity {

    private PaiConversationListFragment contactFragment;
    private SealTitleBar titleBar;
    private Context context;
    private RelativeLayout searchLayout;

    public static final int COMMON_CONVERSATION = 1;

    /**
     * List kind from the "conversation_type" extra: COMMON_CONVERSATION (1) shows frequent
     * contacts; 0, the default when the extra is absent, and any other value show conversation
     * friends.
     */
    public int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        titleBar = getTitleBar();
        setContentView(R.layout.activty_group_user);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("conversation_type", 0);
        }

        // The shared layout's city selector has no use on this page.
        findViewById(R.id.tv_search_city).setVisibility(View.GONE);
        searchLayout = findViewById(R.id.lay_search);
        initView();
        initFragment();
    }

    private void setLaySearch(int rightMargin) {
        TextView textView = findViewById(R.id.title_and_search_tv_search);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // 左，上，右，下
        params.setMargins(8, 8, rightMargin, 8);
        textView.setLayoutParams(params);
    }


    private void initView() {

        if (type == COMMON_CONVERSATION) {
            titleBar.setTitle("常用联系人");
        } else {
            titleBar.setTitle("会话好友");
        }
        enableConfirmButton(false);

        titleBar.setOnSearchClearTextClickedListener(null);
        titleBar.setOnBtnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSearchTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchTitle();
            }
        });
        findViewById(R.id.base_pai).setVisibility(View.GONE);
        findViewById(R.id.base_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.base_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Looked up by its class-name tag first, so after a restore the manager's existing
        // fragment is reused instead of a second one being stacked into the container.
        contactFragment = (PaiConversationListFragment) fragmentManager.findFragmentByTag(PaiConversationListFragment.class.getSimpleName());
        if (contactFragment == null) {
            contactFragment = new PaiConversationListFragment();
        }
        // A restored fragment has lost its type with its other fields: it gets the page's too.
        contactFragment.setType(type);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A new fragment is added under the same tag the lookup above uses; a found one is already
        // attached and only needs showing.
        if (!contactFragment.isAdded()) {
            transaction.add(R.id.fragment_container, contactFragment, PaiConversationListFragment.class.getSimpleName());
        } else {
            transaction.show(contactFragment);
        }
        transaction.commit();
    }

    private void showSearchTitle() {
        setTitleBarType(SealTitleBar.Type.SEARCH);
        // While the title bar holds the search field the strip is hidden; onBackPressed shows it
        // again.
        searchLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSearch(String query) {
        // The fragment reloads from its first page only when the text differs from its current
        // keyword.
        contactFragment.search(query);
    }

    @Override
    public void onBackPressed() {
        // The strip hidden in showSearchTitle is restored before the default back handling runs.
        if (titleBar.getType() == SealTitleBar.Type.SEARCH) {
            searchLayout.setVisibility(View.VISIBLE);
        }
        super.onBackPressed();
    }
}
