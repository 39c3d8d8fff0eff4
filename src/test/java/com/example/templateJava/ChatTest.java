/*
 * Robolectric tests of the AI chat's main flow against a StandInServer, plus the static helpers
 * that ChatPagesTest reuses. Activities are built through open and recorded in the shared OPEN
 * list, which closeAll empties in tearDown. waitFor runs the main looper in 20 ms steps, and it
 * also sleeps the real thread so that network work on other threads can finish. start reaches a
 * loaded chat through InletActivity, ask sends a question and waits for the whole streamed answer,
 * and row lays out the list to return a row's view. The tests cover the markdown answers, stopping
 * an answer, copying and sharing, memory, renaming, new chats, stream extras, network failure and
 * login.
 */
package com.example.templateJava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.templateJava.activity.ChatDetailsActivity;
import com.example.templateJava.activity.InletActivity;
import com.example.templateJava.activity.WebViewActivity;
import com.example.templateJava.utils.Utils;
import com.example.templateJava.adapter.MessageAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.templateJava.bean.ContentsData;
import com.example.templateJava.fragment.ChatFragment;
import com.example.templateJava.utils.AIUIUtils;
import com.google.android.material.tabs.TabLayout;

import io.noties.markwon.core.spans.StrongEmphasisSpan;
import io.noties.markwon.ext.tables.TableRowSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The AI chat from its start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Started before each test; start() needs it because the chat logs in and loads from it.
        server = StandInServer.startAndPoint();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(StandInServer.HOST_PROPERTY);
        // Ends every activity from this test, so event-bus listeners do not outlive it.
        closeAll();
    }

    /**
     * Static, and so shared by every test class in the run that opens activities through open;
     * only closeAll empties it.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Builds and shows an activity; closeAll ends it, so its listeners on the event bus end too. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible before it
        // is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            // Every recorded activity is ended through pause, stop and destroy, in the order it
            // was opened.
            controller.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** Runs the main thread (and its clock) until the condition holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 500 rounds, which is 10 seconds of looper time and at least 10 seconds of
        // real time, and then throws an AssertionError. waitFor(() -> true) runs exactly one
        // round.
        for (int i = 0; i < 500; i++) {
            // Advances the paused main looper's clock by 20 ms and runs every task that falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            // Real time passes as well, so work on background threads, such as the stream from the
            // server, can progress between rounds.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** InletActivity's button opens the chat, which logs in with its number and shows its two tabs. */
    static ChatDetailsActivity start() throws InterruptedException {
        AIUIUtils.getInstance().destroyAgent(); // one agent a process: not the one of an earlier test
        InletActivity inlet = open(InletActivity.class, null);
        ((ViewGroup) ((ViewGroup) inlet.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // The intent InletActivity started carries what the chat needs to log in; the login test
        // shows that the chat finishes without it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatDetailsActivity chat = open(ChatDetailsActivity.class, intent);
        // Waits for both tabs and for at least one row, either the greeting or the rows of the
        // last chat.
        waitFor(() -> ((TabLayout) chat.findViewById(R.id.tl_layout)).getTabCount() == 2 && adapter(chat) != null
                && !adapter(chat).getData().isEmpty());
        return chat;
    }

    static MessageAdapter adapter(ChatDetailsActivity chat) {
        RecyclerView rv = chat.findViewById(R.id.rv);
        // Null until the chat fragment's view, which holds the list, has been created.
        return rv == null ? null : (MessageAdapter) rv.getAdapter();
    }

    /** Sends a question and waits until its answer has been printed whole. */
    static ContentsData ask(ChatDetailsActivity chat, String question) throws InterruptedException {
        MessageAdapter adapter = adapter(chat);
        // The expected row count: a greeting row is replaced by the question, giving 2 rows;
        // otherwise the question and answer are added to the existing rows. For example, after one
        // exchange (2 rows) the next ask expects 4.
        int rows = adapter.getData().get(0).getItemType() == ContentsData.ROLE_EMPTY ? 2 : adapter.getData().size() + 2;
        ((TextView) chat.findViewById(R.id.et_input)).setText(question);
        chat.findViewById(R.id.iv_send).performClick();
        waitFor(() -> {
            ContentsData last = adapter.getData().get(adapter.getData().size() - 1);
            // The answer is complete when the count matches, the last row has an id from the
            // server (not 0), and the text ends with the closing sentence.
            return adapter.getData().size() == rows && last.getId() != 0 && last.getContent().endsWith("还有疑问可以继续问我。");
        });
        Thread.sleep(100); // the printer's last tick
        waitFor(() -> true);
        // The answer is the last of the expected rows.
        return adapter.getData().get(rows - 1);
    }

    @Test
    public void startLogsInAndShowsChatAndHistoryTabs() throws Exception {
        ChatDetailsActivity chat = start();
        // The logged-in user's number, as returned by the server.
        assertEquals("15500000000", CommonFun.getInstance().getUserInfo().getMobileNumber());
        assertEquals(2, ((ViewPager) chat.findViewById(R.id.view_pager)).getAdapter().getCount());
        // a first visit: the greeting with the suggested questions
        assertEquals(ContentsData.ROLE_EMPTY, adapter(chat).getData().get(0).getItemType());
        // On a first visit the data has one greeting row with three suggested questions.
        assertEquals(3, adapter(chat).getData().get(0).getRandomList().size());
    }

    static ChatFragment chatFragment(ChatDetailsActivity chat) {
        // Assumes the chat fragment is the first fragment the activity's manager holds.
        return (ChatFragment) chat.getSupportFragmentManager().getFragments().get(0);
    }

    /** The row of a data position, laid out. */
    static View row(ChatDetailsActivity chat, int position) {
        RecyclerView rv = chat.findViewById(R.id.rv);
        // 720 px wide exactly and up to 4000 px high, so the rows within that height get view
        // holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, 4000);
        // Throws if the row lies beyond the laid-out height, because there is then no holder for
        // it.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the "more" menu and picks an entry. */
    static void menu(ChatDetailsActivity chat, int entry) {
        chat.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws if the clipboard is empty.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void questionIsAnsweredByTheStreamAsMarkdown() throws Exception {
        ChatDetailsActivity chat = start();
        ContentsData answer = ask(chat, "会费怎么交");
        // The stored content keeps the markdown, such as the asterisks around 要点.
        assertTrue(answer.getContent(), answer.getContent().startsWith("关于「会费怎么交」，**要点**如下"));
        Spanned shown = (Spanned) ((TextView) row(chat, 1).findViewById(R.id.tv_message)).getText();
        assertTrue(shown.toString().startsWith("关于「会费怎么交」，要点如下："));
        assertEquals(1, shown.getSpans(0, shown.length(), StrongEmphasisSpan.class).length);
        // The rendered text drops the asterisks, and Markwon renders one bold run and four table
        // rows.
        assertEquals(4, shown.getSpans(0, shown.length(), TableRowSpan.class).length);
        // the question replaced the greeting
        assertEquals(2, adapter(chat).getData().size());
    }

    @Test
    public void questionSentBeforeTheLastChatHasLoadedLeavesTheNextOneFree() throws Exception {
        AIUIUtils.getInstance().destroyAgent();
        InletActivity inlet = open(InletActivity.class, null);
        ((ViewGroup) ((ViewGroup) inlet.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        ChatDetailsActivity chat = open(ChatDetailsActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Unlike start(), this does not wait for rows, so the question below is sent while the
        // last chat is still loading.
        waitFor(() -> ((TabLayout) chat.findViewById(R.id.tl_layout)).getTabCount() == 2 && adapter(chat) != null);
        ((TextView) chat.findViewById(R.id.et_input)).setText("会费怎么交");
        chat.findViewById(R.id.iv_send).performClick(); // the last chat is still loading
        // The question and its answer rows appear at once.
        assertEquals(2, adapter(chat).getData().size());
        // The last chat's load then replaces them with the greeting alone, and the ask below shows
        // a new question still goes through.
        waitFor(() -> adapter(chat).getData().size() == 1 && adapter(chat).getData().get(0).getItemType() == ContentsData.ROLE_EMPTY);
        ask(chat, "会费怎么交");
    }

    @Test
    public void emptyQuestionIsNotSent() throws Exception {
        ChatDetailsActivity chat = start();
        ((TextView) chat.findViewById(R.id.et_input)).setText("   ");
        chat.findViewById(R.id.iv_send).performClick();
        waitFor(() -> true);
        assertEquals(1, adapter(chat).getData().size());
        // Input that is only spaces sends nothing, and the greeting remains the only row.
        assertEquals(ContentsData.ROLE_EMPTY, adapter(chat).getData().get(0).getItemType());
    }

    @Test
    public void stopEndsTheAnswerWhereItIs() throws Exception {
        ChatDetailsActivity chat = start();
        ChatFragment fragment = chatFragment(chat);
        ((TextView) chat.findViewById(R.id.et_input)).setText("会费按月交还是按年交，退休以后还要不要继续交会费，交到哪里"); // a long answer: time to stop it
        chat.findViewById(R.id.iv_send).performClick();
        // A currentState of 1 means an answer is streaming; the stop button is used during that
        // time.
        waitFor(() -> fragment.currentState == 1);
        chat.findViewById(R.id.iv_stop).performClick();
        waitFor(() -> adapter(chat).getData().get(1).isStop());
        ContentsData stopped = adapter(chat).getData().get(1);
        // The state returns to 0 once the answer has stopped.
        waitFor(() -> fragment.currentState == 0);
        Thread.sleep(100);
        // After the stop the text is read, then read again 200 ms later; equal values show it no
        // longer grows.
        waitFor(() -> true); // pieces the printer had posted before the stop are still shown
        String content = stopped.getContent();
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals(content, stopped.getContent());
        assertFalse(content.endsWith("还有疑问可以继续问我。"));
        // Only the stream's complete end adds the closing sentence, and the send button returns
        // after the stop.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_send).getVisibility());
    }

    @Test
    public void answerIsCopiedAsMarkdownOrTextSharedAndQuestionSelected() throws Exception {
        ChatDetailsActivity chat = start();
        ask(chat, "会费怎么交");
        View answer = row(chat, 1);
        // One button copies the raw markdown and the other the rendered plain text.
        answer.findViewById(R.id.iv_md_copy).performClick();
        assertTrue(clipboard().contains("**要点**"));
        answer.findViewById(R.id.iv_copy).performClick();
        assertTrue(clipboard(), clipboard().startsWith("关于「会费怎么交」，要点如下"));
        // sharing: the chosen answer's link is copied
        answer.findViewById(R.id.iv_share).performClick();
        chat.findViewById(R.id.tv_generate_link).performClick();
        // Generating a link copies the server's share URL with a key.
        waitFor(() -> clipboard().startsWith(server.url() + "/chat-api/share?key="));
        // a long press on the question selects it; "select all" and "copy" copy it
        row(chat, 0).findViewById(R.id.tv_message).performLongClick();
        waitFor(() -> true);
        // The long press opens the text-selection popup, which is used to select all and copy the
        // question.
        View operate = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        operate.findViewById(R.id.it_select_all).performClick();
        operate.findViewById(R.id.it_copy).performClick();
        assertEquals("会费怎么交", clipboard());
    }

    @Test
    public void askAgainClearMemoryNewChatAndRename() throws Exception {
        ChatDetailsActivity chat = start();
        ask(chat, "会费怎么交");
        // The server's answer shows the round in a table: the second question in the same chat is
        // round 2.
        assertTrue(ask(chat, "交多少").getContent().contains("| 轮次 | 2 |"));
        menu(chat, R.id.ll_menu_2);
        waitFor(() -> "已清除上下文记忆".equals(ShadowToast.getTextOfLatestToast()));
        // After menu entry 2 clears the memory, the count restarts at round 1.
        assertTrue(ask(chat, "交给谁").getContent().contains("| 轮次 | 1 |"));
        int first = CommonFun.getInstance().getDialogueId();

        menu(chat, R.id.ll_menu_3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_title)).setText("会费");
        // Menu entry 3's dialog renames the chat, and the new title appears in CommonFun.
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "会费".equals(CommonFun.getInstance().getTitle()));

        menu(chat, R.id.ll_menu_1);
        waitFor(() -> adapter(chat).getData().size() == 1 && adapter(chat).getData().get(0).getItemType() == ContentsData.ROLE_EMPTY);
        // Menu entry 1 starts a new chat: only the greeting is shown and the dialogue id is -1
        // until the next question.
        assertEquals(-1, CommonFun.getInstance().getDialogueId());
        ask(chat, "怎么入会");
        waitFor(() -> CommonFun.getInstance().getDialogueId() != -1);
        // The next question gets a new dialogue id, different from the first chat's.
        assertNotEquals(first, CommonFun.getInstance().getDialogueId());
    }

    /** The first TextView under root whose text holds part. */
    static TextView text(View root, String part) {
        // Depth first in child order, checking root itself first; returns null if no TextView
        // matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void streamEventsShowThinkingSourcesLinksAndFollowUps() throws Exception {
        ChatDetailsActivity chat = start();
        chat.findViewById(R.id.tv_r1).performClick(); // deep thinking
        chat.findViewById(R.id.tv_net).performClick(); // web search; the knowledge base is on
        ContentsData answer = ask(chat, "会费怎么交");
        assertEquals("先理解问题，再组织答案。", answer.getDsStr());
        View row = row(chat, 1);
        assertEquals("先理解问题，再组织答案。", ((TextView) row.findViewById(R.id.tv_ds)).getText().toString());
        // With deep thinking on, the row shows the thinking text and a tip that starts with
        // "已深度思考".
        assertTrue(((TextView) row.findViewById(R.id.tv_ds_tip)).getText().toString().startsWith("已深度思考"));
        assertTrue(text(row.findViewById(R.id.ll_source), "会员手册") != null);
        text(row.findViewById(R.id.ll_source), "搜索：会费怎么交").performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebViewActivity page = open(WebViewActivity.class, web);
        // Tapping the web source opens WebViewActivity on the search URL.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().startsWith("https://search.example/?q="));

        // a follow-up question is asked by a tap
        text(row.findViewById(R.id.ll_recommend), "具体办理流程").performClick();
        waitFor(() -> adapter(chat).getData().size() == 4
                && adapter(chat).getData().get(3).getContent().endsWith("还有疑问可以继续问我。"));
        // A tap on a follow-up suggestion sends it as a new question, which gets a full answer
        // (rows 2 and 3).
        assertEquals("会费怎么交的具体办理流程是什么？", adapter(chat).getData().get(2).getContent());

        // without the server the answer says the network failed
        Thread.sleep(100);
        waitFor(() -> true);
        // The short wait lets the last answer finish printing before the server goes away.
        server.stop();
        ((TextView) chat.findViewById(R.id.et_input)).setText("还在吗");
        chat.findViewById(R.id.iv_send).performClick();
        // With the server gone, a question still adds two rows, and the answer's text is the
        // network_error string.
        waitFor(() -> adapter(chat).getData().size() == 6
                && chat.getString(R.string.network_error).equals(adapter(chat).getData().get(5).getContent()));

        // the first answer's row, reused for an answer still thinking, shows that and not the old time
        View reused = row(chat, 1);
        ContentsData thinking = ContentsData.createAssistant();
        thinking.setLoading(false);
        thinking.setDsStr("想一想");
        adapter(chat).getData().add(thinking);
        // Binds a thinking row (not loading, thinking text set, no content) into the view holder
        // that earlier showed the first answer, at the new data position 6.
        adapter(chat).onBindViewHolder((BaseViewHolder) ((RecyclerView) chat.findViewById(R.id.rv)).getChildViewHolder(reused), 6);
        // The tip must be replaced by "思考中..." instead of keeping the elapsed time from the
        // earlier binding.
        assertEquals("思考中...", ((TextView) reused.findViewById(R.id.tv_ds_tip)).getText().toString());
    }

    @Test
    public void loginIsSignedWithTheNumberAndAppKey() throws Exception {
        // The login signature is the md5 of the mobile number followed by the app key, compared
        // with a fixed digest.
        assertEquals("ead3cfa90fa134035359b41fbc1d01c7", Utils.md5("15500000000YOUR_APP_KEY"));
        // without a number the chat does not open
        ChatDetailsActivity chat = open(ChatDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatDetailsActivity.class));
        // An intent without a number makes the chat finish right after it is created.
        assertTrue(chat.isFinishing());
    }
}
