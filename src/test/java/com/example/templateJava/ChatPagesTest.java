/*
 * Robolectric tests that drive the chat screen's secondary pages through their views: the history
 * list, the instruction pages, voice input, dislike feedback, the about, help and feedback pages,
 * and picture upload. Each test starts a fresh StandInServer and reaches a loaded chat through
 * ChatTest.start. ChatTest.ask sends a question and waits for the whole answer, and
 * ChatTest.waitFor runs the main looper until a condition holds. An activity started by a click is
 * taken from the application's queue of started intents and built by next, so that
 * ChatTest.closeAll tears it down in tearDown along with the chat.
 */
package com.example.templateJava;

import static com.example.templateJava.ChatTest.adapter;
import static com.example.templateJava.ChatTest.ask;
import static com.example.templateJava.ChatTest.chatFragment;
import static com.example.templateJava.ChatTest.start;
import static com.example.templateJava.ChatTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.templateJava.activity.AboutUsActivity;
import com.example.templateJava.activity.AddInstructionActivity;
import com.example.templateJava.activity.ChatDetailsActivity;
import com.example.templateJava.activity.FeedBackActivity;
import com.example.templateJava.activity.FeedBackContentActivity;
import com.example.templateJava.activity.HelpExplainActivity;
import com.example.templateJava.activity.InstructionActivity;
import com.example.templateJava.activity.SearchActivity;
import com.example.templateJava.activity.UpdateInstructionActivity;
import com.example.templateJava.bean.ContentsData;
import com.example.templateJava.bean.HistoryData;
import com.iflytek.aiui.AIUIAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/** History, instructions, voice input and the feedback, help and about pages of the AI chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatPagesTest {
    /**
     * Replaced in every setUp, so no test sees requests or state from another.
     */
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Must run before ChatTest.start, because the chat logs in and loads its data from this
        // server as soon as it opens.
        server = StandInServer.startAndPoint();
    }

    @After
    public void tearDown() {
        server.stop();
        // Both properties are cleared so that values set by one test, such as the heard phrase in
        // the voice test, do not reach the next one.
        System.clearProperty(StandInServer.HOST_PROPERTY);
        System.clearProperty(AIUIAgent.SPEECH_PROPERTY);
        // Pauses, stops and destroys every activity opened through ChatTest.open, including the
        // chat and those built by next, and empties the shared list.
        ChatTest.closeAll();
    }

    /**
     * Casts the RecyclerView's adapter to BaseQuickAdapter, so it throws if the view with that id
     * is missing or uses another adapter type.
     */
    private static BaseQuickAdapter<?, ?> list(Activity activity, int id) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    private static void click(BaseQuickAdapter<?, ?> adapter, int position) {
        // Calls the item-click listener directly with a detached View, so no layout is needed, and
        // position is a data position; this throws if no listener is set.
        adapter.getOnItemClickListener().onItemClick(adapter, new View(RuntimeEnvironment.getApplication()), position);
    }

    /** The activity the last one started, created and shown. */
    private <T extends Activity> T next(Class<T> type) throws InterruptedException {
        // This consumes the intent from the queue, so each started activity can be taken only once
        // and calls must follow the order in which the activities were started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = ChatTest.open(type, intent);
        // One 20 ms looper round, so work the new activity posted while being created, such as its
        // first load, runs before the caller checks it.
        waitFor(() -> true);
        return activity;
    }

    @Test
    public void historyListsOpensAndDeletesChats() throws Exception {
        ChatDetailsActivity chat = start();
        ask(chat, "会费怎么交");
        ChatTest.chatFragment(chat).getView(); // chat 1
        chat.findViewById(R.id.iv_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_menu_1).performClick();
        // Menu entry 1 starts a new chat, which leaves only the greeting row, so the next question
        // opens a second chat.
        waitFor(() -> adapter(chat).getData().size() == 1);
        ask(chat, "怎么入会");
        BaseQuickAdapter<?, ?> history = list(chat, R.id.rv_history);
        // Three entries: a day header at 0, the newer chat "怎么入会" at 1 and the older "会费怎么交" at 2.
        waitFor(() -> history.getData().size() == 3);
        assertEquals("今天", ((HistoryData) history.getData().get(0)).getTab());
        assertEquals("怎么入会", ((HistoryData) history.getData().get(1)).getTitle());

        // opening the older chat shows its rows
        click(history, 2);
        // The older chat loads its question and answer, with the question first.
        waitFor(() -> adapter(chat).getData().size() == 2 && "会费怎么交".equals(adapter(chat).getData().get(0).getContent()));
        int opened = ((HistoryData) history.getData().get(2)).getId();
        // Opening a chat makes its id the current dialogue id held by the CommonFun singleton.
        assertEquals(opened, CommonFun.getInstance().getDialogueId());

        // deleting it: the list loses it and the chat starts anew
        chat.findViewById(R.id.tv_edit).performClick();
        // In edit mode a click selects the entry instead of opening it.
        click(history, 2);
        chat.findViewById(R.id.ll_delete).performClick();
        // Deleting the chat that is open drops the list from 3 entries to 2 (header and remaining
        // chat) and resets the dialogue id to -1, as for a new chat.
        waitFor(() -> history.getData().size() == 2 && CommonFun.getInstance().getDialogueId() == -1);
        assertEquals("怎么入会", ((HistoryData) history.getData().get(1)).getTitle());
        ((TextView) chat.findViewById(R.id.et_search)).setText("会费");
        chat.findViewById(R.id.iv_search).performClick();
        // The only title left is "怎么入会", which does not contain "会费", so the result is empty.
        waitFor(() -> history.getData().isEmpty());

        // "check all" then delete takes the open chat too, and the chat starts anew
        ((TextView) chat.findViewById(R.id.et_search)).setText("");
        chat.findViewById(R.id.iv_search).performClick();
        // An empty search restores the full list of the header and one chat.
        waitFor(() -> history.getData().size() == 2);
        click(history, 1);
        int open = ((HistoryData) history.getData().get(1)).getId();
        // The remaining chat is opened first, so the delete below must also handle the chat
        // currently shown.
        waitFor(() -> CommonFun.getInstance().getDialogueId() == open);
        chat.findViewById(R.id.tv_edit).performClick();
        chat.findViewById(R.id.ll_check_all).performClick();
        chat.findViewById(R.id.ll_delete).performClick();
        // "Check all" selects every entry, so after the delete the list is empty and the dialogue
        // id is back to -1.
        waitFor(() -> history.getData().isEmpty() && CommonFun.getInstance().getDialogueId() == -1);
    }

    @Test
    public void instructionsAreAddedEditedSearchedAndUsed() throws Exception {
        ChatDetailsActivity chat = start();
        chat.findViewById(R.id.iv_add).performClick();
        // The plus panel's instruction entry opens the instruction page, whose recommended list
        // holds the server's three entries.
        chat.findViewById(R.id.ll_instruction).performClick();
        InstructionActivity instructions = next(InstructionActivity.class);
        waitFor(() -> list(instructions, R.id.rv_instruction_recommend).getData().size() == 3);

        instructions.findViewById(R.id.iv_add).performClick();
        AddInstructionActivity add = next(AddInstructionActivity.class);
        ((TextView) add.findViewById(R.id.et_title)).setText("通知");
        ((TextView) add.findViewById(R.id.et_content)).setText("写一份活动通知");
        // The counter shows the content length over the limit: "写一份活动通知" has 7 characters, which
        // gives "7/300".
        assertEquals("7/300", ((TextView) add.findViewById(R.id.tv_desc)).getText().toString());
        add.findViewById(R.id.ll_save).performClick();
        waitFor(add::isFinishing);
        // Robolectric does not deliver results between activities by itself, so RESULT_OK is
        // handed to the instruction page for the intent the add page was started with.
        shadowOf(instructions).receiveResult(add.getIntent(), Activity.RESULT_OK, new Intent());
        // Switches to the user's own instructions, which are expected to hold only the one just
        // saved.
        instructions.findViewById(R.id.tv_create).performClick();
        BaseQuickAdapter<?, ?> own = list(instructions, R.id.rv_instruction_create);
        waitFor(() -> own.getData().size() == 1);

        // edit it from the long-press menu
        own.getOnItemLongClickListener().onItemLongClick(own, new View(app), 0);
        // The long-press popup's edit entry opens the update page, which is filled with the saved
        // title.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_update_instruction).performClick();
        UpdateInstructionActivity update = next(UpdateInstructionActivity.class);
        assertEquals("通知", ((TextView) update.findViewById(R.id.et_title)).getText().toString());
        ((TextView) update.findViewById(R.id.et_content)).setText("写一份运动会通知");
        update.findViewById(R.id.ll_save).performClick();
        // No result is delivered here; the search below finds the new content, which shows the
        // edit was stored.
        waitFor(update::isFinishing);

        // search it, and use it in the chat
        ((TextView) instructions.findViewById(R.id.et_search)).setText("通知");
        ((TextView) instructions.findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The IME search action on the search field opens SearchActivity with the query.
        SearchActivity search = next(SearchActivity.class);
        BaseQuickAdapter<?, ?> found = list(search, R.id.rv_instruction_recommend);
        waitFor(() -> found.getData().size() == 1);
        click(found, 0);
        // Choosing a result finishes the instruction page and hands the instruction to the chat.
        waitFor(instructions::isFinishing);
        assertEquals("写一份运动会通知", ((TextView) chat.findViewById(R.id.et_input)).getText().toString());
        // The chosen instruction's content fills the input, and the instruction bar is shown above
        // it.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_instruction).getVisibility());
        chat.findViewById(R.id.iv_send).performClick();
        waitFor(() -> adapter(chat).getData().get(1).getContent().endsWith("还有疑问可以继续问我。"));
        ContentsData answer = adapter(chat).getData().get(1);
        // The answer echoes the instruction that was used, and its thinking text is the one for
        // instructions.
        assertTrue(answer.getContent(), answer.getContent().contains("按指令「写一份运动会通知」"));
        assertEquals("先理解指令，再按要求作答。", answer.getDsStr());
    }

    private static void touch(View view, int action, long down) {
        // DOWN and UP are given the same down time, so they form one gesture. Both are placed at
        // (10, 10) inside the view, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    @Test
    public void voiceInputAsksWhatWasHeard() throws Exception {
        ChatDetailsActivity chat = start();
        chat.findViewById(R.id.iv_input_record).performClick();
        // without the microphone permission the dialog explains it first
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        explain.findViewById(R.id.tv_confirm).performClick();
        // Confirming the explanation requests RECORD_AUDIO instead of starting to record.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the permission granted, the same button now shows the recording panel.
        chat.findViewById(R.id.iv_input_record).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.fl_record).getVisibility());

        // The phrase set here is what the test expects to become the asked question in row 0.
        System.setProperty(AIUIAgent.SPEECH_PROPERTY, "会费怎么交");
        View hold = chat.findViewById(R.id.iv_wave_record);
        long down = SystemClock.uptimeMillis();
        touch(hold, MotionEvent.ACTION_DOWN, down);
        // One looper round so the DOWN is handled and recording starts before the real-time wait.
        waitFor(() -> true);
        Thread.sleep(2100); // shorter recordings are dropped
        touch(hold, MotionEvent.ACTION_UP, down);
        // The UP ends the gesture; the heard phrase is asked and answered in full, giving two
        // rows.
        waitFor(() -> adapter(chat).getData().size() == 2 && adapter(chat).getData().get(1).getContent().endsWith("还有疑问可以继续问我。"));
        assertEquals("会费怎么交", adapter(chat).getData().get(0).getContent());
    }

    @Test
    public void dislikeAsksWhyAndFeedbackHelpAndAboutPagesWork() throws Exception {
        ChatDetailsActivity chat = start();
        ask(chat, "会费怎么交");
        // The dislike button on the answer row opens the dialog with the reasons.
        ChatTest.row(chat, 1).findViewById(R.id.iv_step).performClick();
        Dialog why = ShadowDialog.getLatestDialog();
        RecyclerView options = why.findViewById(R.id.rv_feedback);
        options.measure(0, 0);
        // The dialog's list creates no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null without this.
        options.layout(0, 0, 600, 300);
        options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_option).performClick();
        why.findViewById(R.id.tv_confirm).performClick();
        // Confirming a reason marks the answer as disliked and shows the thanks toast.
        waitFor(() -> adapter(chat).getData().get(1).isNot());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());

        chat.findViewById(R.id.iv_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_menu_4).performClick();
        AboutUsActivity about = next(AboutUsActivity.class);
        // Menu entry 4 opens the about page, whose markdown is loaded from the server.
        waitFor(() -> ((TextView) about.findViewById(R.id.markdown_view)).getText().toString().contains("工会会员"));

        chat.findViewById(R.id.iv_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_menu_5).performClick();
        FeedBackActivity help = next(FeedBackActivity.class);
        BaseQuickAdapter<?, ?> titles = list(help, R.id.rv_help);
        // Menu entry 5 opens the help page with two article titles, and the second one opens its
        // article.
        waitFor(() -> titles.getData().size() == 2);
        click(titles, 1);
        HelpExplainActivity article = next(HelpExplainActivity.class);
        waitFor(() -> ((TextView) article.findViewById(R.id.markdownView)).getText().toString().contains("选指令"));

        help.findViewById(R.id.iv_feedBack).performClick();
        // The feedback button on the help page opens the form; submitting it finishes the form
        // with a success toast.
        FeedBackContentActivity form = next(FeedBackContentActivity.class);
        ((TextView) form.findViewById(R.id.ed_desc)).setText("回答太慢");
        form.findViewById(R.id.ll_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureFromTheAlbumIsUploadedAndAskedAbout() throws Exception {
        ChatDetailsActivity chat = start();
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 8 by 8 PNG into the cache so the picked Uri points to a readable file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file as if the album had returned it, by calling the chat fragment's result
        // handler directly with request code 2.
        chatFragment(chat).onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_img).getVisibility());
        // A picture is shown as a preview, and the thinking and search switches are hidden while
        // it is attached.
        assertEquals(View.GONE, chat.findViewById(R.id.ll_think_search).getVisibility());
        // One looper round so work posted after the pick runs before the question is sent.
        waitFor(() -> true);
        ContentsData answer = ask(chat, "这是什么");
        assertTrue(answer.getContent(), answer.getContent().startsWith("结合图片「这是什么」"));
        // The answer refers to the picture, and the preview is removed once the question has been
        // sent.
        assertEquals(View.GONE, chat.findViewById(R.id.rl_img).getVisibility());
    }
}
