/*
 * Shows a pull-to-refresh, load-more contact list for the given kind and keyword, fetched page by
 * page through UserInfoViewModel. refresh and loadMore both go through request, which asks for the
 * page at the cursor in next; replies arrive through the LiveData observed in onInitViewModel,
 * which replaces or appends the adapter data and stores the server's next cursor. The cursor, page
 * counter and loadAll are shared by these paths, so refresh resets all three before asking for a
 * new first page.
 */
package com.sydebex.im.ui.fragment.conversation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.sydebex.im.R;
import com.sydebex.im.db.model.FriendShipInfo;
import com.sydebex.im.model.Status;
import com.sydebex.im.model.pai.ListsResult;
import com.sydebex.im.model.pai.Resource;
import com.sydebex.im.ui.BaseFragment;
import com.sydebex.im.ui.activity.user.UserDetailActivity;
import com.sydebex.im.utils.log.SLog;
import com.sydebex.im.viewmodel.UserInfoViewModel;

import java.util.List;

public class PaiConversationListFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ConversationLoadMoreAdapter mAdapter;

    private UserInfoViewModel userInfoViewModel;

    private int type = 0;
    /**
     * Cursor for the next request: refresh sets it to 0 before any request, and each successful
     * reply replaces it with the server's value, where 0 means no more pages.
     */
    private int next = 1;
    private String keyword = "";
    /**
     * Once set, request sends nothing until a refresh clears it.
     */
    private boolean loadAll = false;
    /**
     * Becomes true on the first request and is never reset, so onStart, which runs before
     * onResume, starts the only automatic load.
     */
    private boolean isLoad = false;

    private PageInfo pageInfo = new PageInfo();

    /**
     * Counts replies since the last refresh; only whether it is still 0 matters, choosing between
     * replacing and appending.
     */
    class PageInfo {
        int page = 0;
        void nextPage() {
            page = page + 1;
        }
        void reset() {
            page = 0;
        }
        boolean isFirstPage() {
            return page == 0;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_load_more;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        mRecyclerView = (RecyclerView) findView(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipeLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initAdapter();
        initRefreshLayout();
        initLoadMore();
    }

    @Override
    protected void onClick(View v, int id) {

    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoad == false) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isLoad == false) {
            mSwipeRefreshLayout.setRefreshing(true);
            refresh();
        }
    }

    private void initAdapter() {
        mAdapter = new ConversationLoadMoreAdapter(getContext());
        mAdapter.setAnimationEnable(true);
        mRecyclerView.setAdapter(mAdapter);

        // The row tag set by the adapter holds the contact's target id.
        mAdapter.setOnClickListener((View v) -> {
            Intent intent = new Intent(getContext(), UserDetailActivity.class);
            intent.putExtra("target_id", v.getTag().toString());
            startActivity(intent);
        });
    }

    private void initRefreshLayout() {
        //设置下拉刷新的按钮的颜色
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void initLoadMore() {
        //上拉加载更多
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // A first page that doesn't fill the screen won't trigger load-more by itself.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void refresh() {
        // Load-more stays off until the observer's reply turns it back on, so scrolling cannot
        // append to a list about to be replaced.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.reset();
        next = 0;
        loadAll = false;
        request();
    }

    private void loadMore() {
        request();
    }

    @Override
    protected void onInitViewModel() {
        super.onInitViewModel();

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);

        userInfoViewModel.getConversationsList().observe(this, new Observer<Resource<ListsResult<FriendShipInfo>>>() {
            @Override
            public void onChanged(Resource<ListsResult<FriendShipInfo>> listsResultResource) {
                if (listsResultResource.status == Status.SUCCESS) {
                    SLog.e("list", "" + listsResultResource.data.getList().size());
                    List<FriendShipInfo> data = listsResultResource.data.getList();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.getLoadMoreModule().setEnableLoadMore(true);

                    // Example: refresh then two successes give setNewData, then addData.
                    if (pageInfo.isFirstPage()) {
                        mAdapter.setNewData(data);
                    } else {
                        mAdapter.addData(data);
                    }

                    pageInfo.nextPage();
                    // Example: refresh sends next 0; a reply with next 20 stores 20 for loadMore,
                    // and a later reply with next 0 ends loading and sets loadAll.
                    if (listsResultResource.data.getNext() == 0) {
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                        loadAll = true;
                    } else {
                        next = listsResultResource.data.getNext();
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                } else if (listsResultResource.status == Status.LOADING) {
                } else {
                    // On failure next and the page counter stay unchanged, so a retry asks for the
                    // same page.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    private void request() {
        // After the last page nothing is requested, though isLoad is still set.
        if (!loadAll) {
            userInfoViewModel.getConversationsAll(next, keyword, type);
        }
        isLoad = true;
    }

    public void search(String keyword) {
        SLog.e("search", keyword);
        // keyword must not be null, as equals is called on it; repeating the current text changes
        // nothing.
        if (!keyword.equals(this.keyword)) {
            this.keyword = keyword;
            refresh();
        }
    }

}
