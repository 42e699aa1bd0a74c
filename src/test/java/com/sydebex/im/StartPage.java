/*
 * Test helpers shared with PaiConversationListActivityTest, plus a test that prints the page.
 * waitFor idles the main looper between checks, so posted LiveData results and layout passes run
 * there.
 */
package com.sydebex.im;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydebex.im.ui.activity.conversation.PaiConversationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

// The start (see the README): opens the page as the host does, prints its title bar and every row.
@RunWith(RobolectricTestRunner.class)
public class StartPage {

    @Test
    public void start() {
        // The type comes from the conversation_type system property, 0 if unset.
        PaiConversationListActivity activity = open(Integer.getInteger("conversation_type", 0));
        System.out.println(texts(activity.getTitleBar()));
        rows(activity).forEach(System.out::println);
    }

    static PaiConversationListActivity open(int type) {
        Intent intent = new Intent().putExtra("conversation_type", type);
        // setup takes the activity through creation to visible before settle waits for the first
        // load.
        return settle(Robolectric.buildActivity(PaiConversationListActivity.class, intent).setup().get());
    }

    static RecyclerView list(PaiConversationListActivity activity) {
        return activity.findViewById(R.id.rv_list);
    }

    static BaseQuickAdapter<?, ?> adapter(PaiConversationListActivity activity) {
        return (BaseQuickAdapter<?, ?>) list(activity).getAdapter();
    }

    static PaiConversationListActivity settle(PaiConversationListActivity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeLayout);
        // Settled means neither the refresh spinner nor a load-more request is running.
        waitFor(() -> !swipe.isRefreshing() && !adapter(activity).getLoadMoreModule().isLoading());
        return activity;
    }

    static void waitFor(BooleanSupplier condition) {
        // The condition is checked first, so a true one returns without idling; otherwise up to
        // 500 rounds of about 10 ms give roughly five seconds.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 500) {
                throw new AssertionError("timed out");
            }
            // A real sleep gives background threads time, then the looper runs what they posted.
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    // Scrolls to each row, and to the footer, which loads the next page.
    static List<String> rows(PaiConversationListActivity activity) {
        RecyclerView list = list(activity);
        List<String> rows = new ArrayList<>();
        // getItemCount is read each pass and counts the footer, so a load at the footer extends
        // the loop: 6 rows plus footer is 7 items, and binding the footer at i = 6 loads page two,
        // making it 12 + 1.
        for (int i = 0; i < adapter(activity).getItemCount(); i++) {
            int position = i;
            list.scrollToPosition(i);
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            settle(activity);
            // Checked again because the load that settle waited for can rebind the holders.
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            // Positions past the data are the footer and give no row.
            if (i < adapter(activity).getData().size()) {
                rows.add(texts(list.findViewHolderForAdapterPosition(i).itemView));
            }
        }
        return rows;
    }

    static String texts(View view) {
        // Hidden views and their subtrees give "", which the parent then drops.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        // Views that are neither TextView nor ViewGroup, such as an ImageView, skip the loop, give
        // "" and drop out.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.add(texts(((ViewGroup) view).getChildAt(i)));
        }
        texts.removeIf(String::isEmpty);
        return String.join(" | ", texts);
    }
}
