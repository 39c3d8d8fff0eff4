package com.example.templateJava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.templateJava.activity.ChatDetailsActivity;
import com.example.templateJava.activity.InletActivity;
import com.example.templateJava.adapter.MessageAdapter;
import com.example.templateJava.bean.ContentsData;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The AI chat from its start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startAndPoint();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(StandInServer.HOST_PROPERTY);
    }

    /** Runs the main thread (and its clock) until the condition holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** InletActivity's button opens the chat, which logs in with its number and shows its two tabs. */
    static ChatDetailsActivity start() throws InterruptedException {
        InletActivity inlet = Robolectric.buildActivity(InletActivity.class).setup().get();
        inlet.onGetTicket(null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatDetailsActivity chat = Robolectric.buildActivity(ChatDetailsActivity.class, intent).setup().get();
        waitFor(() -> ((TabLayout) chat.findViewById(R.id.tl_layout)).getTabCount() == 2 && adapter(chat) != null
                && !adapter(chat).getData().isEmpty());
        return chat;
    }

    static MessageAdapter adapter(ChatDetailsActivity chat) {
        RecyclerView rv = chat.findViewById(R.id.rv);
        return rv == null ? null : (MessageAdapter) rv.getAdapter();
    }

    /** Sends a question and waits until its answer has been printed whole. */
    static ContentsData ask(ChatDetailsActivity chat, String question) throws InterruptedException {
        ((TextView) chat.findViewById(R.id.et_input)).setText(question);
        chat.findViewById(R.id.iv_send).performClick();
        MessageAdapter adapter = adapter(chat);
        waitFor(() -> {
            ContentsData last = adapter.getData().get(adapter.getData().size() - 1);
            return last.getId() != 0 && last.getContent().endsWith("还有疑问可以继续问我。");
        });
        return adapter.getData().get(adapter.getData().size() - 1);
    }

    @Test
    public void startLogsInAndShowsChatAndHistoryTabs() throws Exception {
        ChatDetailsActivity chat = start();
        assertEquals("15500000000", CommonFun.getInstance().getUserInfo().getMobileNumber());
        assertEquals(2, ((ViewPager) chat.findViewById(R.id.view_pager)).getAdapter().getCount());
        // a first visit: the greeting with the suggested questions
        assertEquals(ContentsData.ROLE_EMPTY, adapter(chat).getData().get(0).getItemType());
        assertEquals(3, adapter(chat).getData().get(0).getRandomList().size());
    }

    @Test
    public void questionIsAnsweredByTheStreamAsMarkdown() throws Exception {
        ChatDetailsActivity chat = start();
        ContentsData answer = ask(chat, "会费怎么交");
        assertTrue(answer.getContent(), answer.getContent().startsWith("关于「会费怎么交」，要点如下"));
        RecyclerView rv = chat.findViewById(R.id.rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        TextView shown = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_message);
        assertTrue(shown.getText().toString(), shown.getText().toString().contains("会费怎么交"));
    }
}
