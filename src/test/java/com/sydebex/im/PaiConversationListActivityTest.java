/*
 * Robolectric tests of PaiConversationListActivity against the ContactServer program, which the
 * class starts once as a separate java process on localhost port 8089 and shares between tests.
 * The helpers come from StartPage, whose waitFor pumps the main looper while background requests
 * finish. Pages hold six contacts, so the thirteen-contact list takes three loads.
 */
package com.sydebex.im;

import static com.sydebex.im.StartPage.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.sydebex.im.ui.activity.conversation.PaiConversationListActivity;
import com.sydebex.im.ui.activity.user.UserDetailActivity;
import com.sydebex.im.ui.view.SealTitleBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaiConversationListActivityTest {

    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The path is relative, so tests must run from the directory holding stubs; the loop then
        // retries a connection every 100 ms until the server accepts, with no time limit.
        server = new ProcessBuilder("java", "stubs/ContactServer.java").start();
        while (true) {
            try (Socket socket = new Socket("localhost", 8089)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    @Test
    public void opensFirstPageAndRowOpensItsUser() {
        ActivityController<PaiConversationListActivity> controller =
                Robolectric.buildActivity(PaiConversationListActivity.class).create().start();
        PaiConversationListActivity activity = controller.get();
        // The spinner is already on after create and start, before resume, so the first load
        // begins during creation.
        assertTrue(((SwipeRefreshLayout) activity.findViewById(R.id.swipeLayout)).isRefreshing());
        settle(controller.resume().visible().get());
        // No conversation_type extra here; in normal mode the hidden search field and clear button
        // drop out of texts.
        assertEquals("返回 | 会话好友 | 确定", texts(activity.getTitleBar()));
        assertFalse(activity.getTitleBar().getBtnConfirm().isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_search_city).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.base_pai).getVisibility());
        // Only the first page, since nothing has scrolled to the load-more footer yet.
        assertEquals(6, adapter(activity).getData().size());

        list(activity).getChildAt(0).performClick();
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("1001", texts(detail.findViewById(android.R.id.content)));
    }

    @Test
    public void commonContactsAskForType1AlsoWhenRecreated() {
        ActivityController<PaiConversationListActivity> controller = Robolectric.buildActivity(
                PaiConversationListActivity.class, new Intent().putExtra("conversation_type", 1)).setup();
        List<String> common = List.of("张伟", "李娜", "刘洋", "黄强");
        // Type 1 lists only the contacts the server marks as common.
        assertEquals(common, names(settle(controller.get())));
        // recreate must keep type 1 from the intent for both the title and the request.
        PaiConversationListActivity activity = settle(controller.recreate().get());
        assertEquals("返回 | 常用联系人 | 确定", texts(activity.getTitleBar()));
        assertEquals(common, names(activity));
    }

    @Test
    public void rowsShowContactAuthAndAvatar() {
        PaiConversationListActivity activity = open(0);
        ImageView header = (ImageView) ((ViewGroup) list(activity).getChildAt(0)).getChildAt(0);
        // Waits until the avatar view holds a drawable 64 pixels wide.
        waitFor(() -> header.getDrawable().getIntrinsicWidth() == 64);
        List<String> rows = rows(activity);
        assertEquals("张伟 | 已认证 | 杭州 西湖区 茶叶 从业 5 年 | 西湖茶业 | 坦诚 | 5分钟前 | 通话 12 次", rows.get(0));
        // Fields left empty drop out of the row string, as texts skips blank views.
        assertEquals("李娜 | 待审核 | 1小时前", rows.get(1));
        assertEquals("王芳 | 未认证 | 通话 3 次", rows.get(2));
    }

    @Test
    public void loadsEveryPageThenEndsAndPullReloadsFirstPage() throws Exception {
        PaiConversationListActivity activity = open(0);
        List<String> rows = rows(activity);
        // rows scrolls to the footer twice, loading pages two and three: 6 + 6 + 1 rows, after
        // which the footer reports End.
        assertEquals(13, rows.size());
        assertTrue(rows.get(12).startsWith("张敏"));
        assertEquals(LoadMoreStatus.End, adapter(activity).getLoadMoreModule().getLoadMoreStatus());

        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what a pull calls
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeLayout))).onRefresh();
        // Calling the page's refresh listener directly must replace the thirteen rows with the
        // first page of six.
        waitFor(() -> adapter(activity).getData().size() == 6);
    }

    @Test
    public void searchReloadsForNewKeywordOnlyAndBackLeavesSearchThenPage() {
        PaiConversationListActivity activity = open(0);
        // Tapping the search text enters search mode, which hides lay_search.
        activity.getSearchTextView().performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.lay_search).getVisibility());
        activity.getTitleBar().getEtSearch().setText("杨");
        waitFor(() -> adapter(activity).getData().size() == 1);
        assertEquals(List.of("杨磊 | 未认证"), rows(activity)); // in the row that showed 张伟's marks
        // The same keyword again must not start another load.
        activity.getTitleBar().getEtSearch().setText("杨");
        assertTrue(adapter(activity).getLoadMoreModule().isEnableLoadMore()); // a reload turns it off

        View back = activity.getTitleBar().getChildAt(0);
        // The first back only leaves search mode and shows lay_search again; the second finishes
        // the page.
        back.performClick();
        assertEquals(SealTitleBar.Type.NORMAL, activity.getTitleBar().getType());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_search).getVisibility());
        assertFalse(activity.isFinishing());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failuresStopSpinnerAndFooterRetries() throws Exception {
        PaiConversationListActivity activity = open(0);
        stopServer();
        try {
            assertTrue(adapter(open(0)).getData().isEmpty());
            // Position 6 is the footer after the first six rows; binding it requests page two,
            // which fails.
            list(activity).scrollToPosition(6);
            waitFor(() -> adapter(activity).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        } finally {
            // Restarted in finally so later tests still find a server.
            startServer();
        }
        // Tapping the failed footer retries page two, now served, giving 12 rows.
        list(activity).findViewHolderForAdapterPosition(6).itemView.performClick();
        waitFor(() -> adapter(activity).getData().size() == 12);
    }

    private static List<String> names(PaiConversationListActivity activity) {
        // A name is the part of a row string before its first space.
        return rows(activity).stream().map(row -> row.split(" ")[0]).toList();
    }
}
