/*
 * Binds each FriendShipInfo into one UserInfoItemView row and supports the load-more footer the
 * fragment drives. All rows share one click listener set from outside, and each row's tag carries
 * the contact's target id, which that listener reads. Only verified contacts get area and company
 * text.
 */
package com.sydebex.im.ui.fragment.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sydebex.im.R;
import com.sydebex.im.db.model.FriendShipInfo;
import com.sydebex.im.ui.view.UserInfoItemView;
import com.sydebex.im.utils.ImageLoaderUtils;

public class ConversationLoadMoreAdapter extends BaseQuickAdapter<FriendShipInfo, BaseViewHolder> implements LoadMoreModule {


    /**
     * Set it before rows are bound: convert hands each row the value current at bind time.
     */
    private View.OnClickListener onClickListener;

    public ConversationLoadMoreAdapter(Context context) {
        super(R.layout.item_common_conversation);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    protected void convert(BaseViewHolder holder, FriendShipInfo friendShipInfo) {

        UserInfoItemView userInfoItemView = holder.findView(R.id.uiv_userinfo);
        if (userInfoItemView != null && friendShipInfo != null) {
            userInfoItemView.setOnClickListener(onClickListener);
            userInfoItemView.setTag(friendShipInfo.getTargetId());
            // A non-empty display name wins; an empty or null one falls back to the nickname.
            if (!TextUtils.isEmpty(friendShipInfo.getDisplayName())) {
                userInfoItemView.setName(friendShipInfo.getDisplayName());
            } else {
                userInfoItemView.setName(friendShipInfo.getNickname());
            }
            ImageLoaderUtils.displayUserPortraitImage(friendShipInfo.getAvatar(), userInfoItemView.getHeaderImageView());
            String area = "", company = "";
            // 2: 已认证, 1: 待审核
            if (friendShipInfo.getAuth() == 2) {
                // Area is built from whichever of city, district, products and years are non-null,
                // each part followed by a space and years phrased as "从业 N 年": city "A", district
                // null, products "B", years 5 give "A B 从业 5 年".
                if (friendShipInfo.getCity() != null) {
                    area = area + friendShipInfo.getCity() + " ";
                }
                if (friendShipInfo.getDistrict() != null) {
                    area = area + friendShipInfo.getDistrict() + " ";
                }
                if (friendShipInfo.getProducts() != null) {
                    area = area + friendShipInfo.getProducts() + " ";
                }
                if (friendShipInfo.getYears() != null) {
                    area = area + "从业 " + friendShipInfo.getYears() + " 年";
                }
                if (friendShipInfo.getCompany() != null) {
                    company = friendShipInfo.getCompany();
                }
                userInfoItemView.setAuth("已认证");
            } else {
                // Any auth value other than 2 or 1 counts as unverified.
                if (friendShipInfo.getAuth() == 1) {
                    userInfoItemView.setAuth("待审核");
                } else {
                    userInfoItemView.setAuth("未认证");
                }
            }
            // Unverified contacts arrive with both strings still empty, which clears text left on
            // a recycled row.
            userInfoItemView.setCompany(company);
            userInfoItemView.setArea(area);
            // Rows are recycled, so these are set for every contact, to nothing when it has none.
            userInfoItemView.setFrank(friendShipInfo.getFrank() == 1);
            userInfoItemView.setOnlineTime(friendShipInfo.getOnlineTime());
            userInfoItemView.setCallNum(friendShipInfo.getCallCount());
        }
    }

}
