/*
 * Binds a chat conversation list to a RecyclerView. Each row is one of three kinds: a welcome row
 * with suggested questions, an assistant answer, or a user message. Assistant rows combine
 * Markdown text, a collapsible ds panel, source and link lists, feedback icons and follow-up
 * questions. Streaming answers mutate the last list element: the append methods patch that row's
 * views in place, and the setLastData/updateStop family rebinds it through setData. Every click is
 * forwarded to one MessageAdapterListener; when none is set, the clicks are ignored.
 */
package com.example.templateJava.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.templateJava.Const;
import com.example.templateJava.R;
import com.example.templateJava.activity.ChatDetailsActivity;
import com.example.templateJava.bean.ContentsData;
import com.example.templateJava.bean.Link;
import com.example.templateJava.bean.Source;
import com.example.templateJava.utils.AIUIUtils;
import com.example.templateJava.utils.DensityUtils;
import com.example.templateJava.utils.ImageUtil;
import com.example.templateJava.utils.LogUtils;
import com.example.templateJava.view.DotsProgressView;
import com.example.templateJava.view.table.MyTablePlugin;
import com.google.gson.reflect.TypeToken;

import org.jetbrains.annotations.NotNull;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.core.MarkwonTheme;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Item type values 0, 1 and 2 select the layouts registered in the constructor. The data list
 * belongs to the base adapter, and most public methods treat its last element as the reply
 * currently being produced.
 */
public class MessageAdapter extends BaseMultiItemQuickAdapter<ContentsData, BaseViewHolder> {
    /**
     * Used to inflate rows, read resources and create the views built in code for sources, links
     * and recommendations.
     */
    private Context mContext;
    /**
     * When true, assistant rows show the iv_check box. It is changed either by setEdit or by
     * updateEdit.
     */
    private boolean isEdit;
    /**
     * Built once in the constructor and reused for every bind and every streamed chunk.
     */
    private final Markwon markwon;

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Does not notify the adapter, so rows already on screen keep their check box state until they
     * are bound again.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * ContentsData.getItemType must return 0, 1 or 2 for a row to get one of these layouts.
     */
    public MessageAdapter(List<ContentsData> data, Context context) {
        super(data);
        mContext = context;
        addItemType(1, R.layout.item_type_text_left);
        addItemType(2, R.layout.item_type_text_right);
        addItemType(0, R.layout.item_type_text_empty);
        // Adds a theme tweak that sets the horizontal rule height to 5, plus the table plugin.
        markwon = Markwon.builder(mContext)
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
                        // customize horizontal rule height
                        builder.thematicBreakHeight(5);
                    }
                })
                .usePlugin(MyTablePlugin.create(context))
                .build();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull ContentsData item) {
        switch (item.getItemType()) {
            case 0: //空布局
                holder.setText(R.id.tv_user, "你好");
                // A null or empty random list hides the whole question block: the list, the
                // divider and the tip.
                if (item.getRandomList() != null && !item.getRandomList().isEmpty()) {
                    holder.setGone(R.id.ll_ques,false);
                    holder.setGone(R.id.view_line,false);
                    holder.setGone(R.id.tv_query_tip,false);
                    LinearLayout view = holder.getView(R.id.ll_ques);
                    // The recycled holder may still hold question rows from an earlier bind.
                    // Without this clear, rows would pile up.
                    view.removeAllViews();
                    for (int i = 0; i < item.getRandomList().size(); i++) {
                        // Copied into a final local so the click lambda sends the copywriting of
                        // this entry and not the loop's last index.
                        final int position = i;
                        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_index_ques, null);
                        TextView tvMsg = inflate.findViewById(R.id.tv_msg);
                        tvMsg.setText(item.getRandomList().get(i).getCopywriting());

                        inflate.setOnClickListener(v -> {
                            if (adapterListener != null) {
                                adapterListener.onQuestionClick(item.getRandomList().get(position).getCopywriting());
                            }
                        });
                        view.addView(inflate);
                    }
                } else {
                    holder.setGone(R.id.ll_ques, true);
                    holder.setGone(R.id.view_line, true);
                    holder.setGone(R.id.tv_query_tip, true);
                }
                break;
            case 1: //AI布局
                TextView textView = holder.getView(R.id.tv_message);
                // Hidden by default. Only convertRecommend, which runs for the last row alone, can
                // show it again.
                holder.setGone(R.id.ll_recommend, true);
                // While loading, only the dots animation is visible and the content container is
                // gone.
                if (item.isLoading()) {
                    holder.setGone(R.id.ll_contain,true);
                    holder.setGone(R.id.ll_loading,false);
                    DotsProgressView dpv = holder.getView(R.id.dpv);
                    dpv.startProgress();
                } else {
                    holder.setGone(R.id.ll_contain,false);
                    holder.setGone(R.id.ll_loading,true);
                    if(markwon != null) {
                        if (!TextUtils.isEmpty(item.getContent())) {
                            markwon.setMarkdown(textView, item.getContent());
                            // Matches "400" followed by a 3-digit group and a 4-digit group, each
                            // optionally preceded by one space or hyphen, for example
                            // "400-123-4567" or "4001234567". Linkify prefixes each match with
                            // "tel:". It runs after setMarkdown because setMarkdown replaces the
                            // whole text.
                            Pattern pattern1 = Pattern.compile("400[\\s-]?\\d{3}[\\s-]?\\d{4}");
                            Linkify.addLinks(textView, pattern1, String.valueOf(Uri.parse("tel:")));
                            holder.setGone(R.id.tv_message, false);
                            holder.setGone(R.id.ll_reference, false);
                        } else {
                            // Clearing the text stops a recycled view from showing a previous
                            // answer. tv_message visibility is left as it was.
                            markwon.setMarkdown(textView, "");
                            holder.setGone(R.id.ll_reference, true);
                        }
                    }
                    // Fills the ds text and tip, rebuilds the source and link lists, then shows or
                    // hides the ds panel according to whether the ds string is empty.
                    convertDs(holder, item);
                    convertSource(holder, item);
                    convertDsLay(holder, item);
                }

                // Only the last row gets feedback icons and recommendations. For example, with 5
                // items only index 4 passes this check.
                if (getItemPosition(item) == getData().size() - 1) {
                    LogUtils.loge("hklic stop = " + item.isStop());
                    // Feedback and the divider are hidden when the reply was stopped or when its
                    // content is exactly the network_error string.
                    if (item.isStop() || mContext.getResources().getString(R.string.network_error).equals(item.getContent())) {
                        holder.setGone(R.id.ll_feedback, true);
                        holder.setGone(R.id.view_line, true);
                    } else {
                        holder.setGone(R.id.ll_feedback, false);
                        holder.setGone(R.id.view_line, false);
                    }
                    convertRecommend(holder, item);
                } else {
                    holder.setGone(R.id.ll_feedback, true);
                    holder.setGone(R.id.view_line, true);
                }
                // The selected state drives the like, dislike and voice icon selectors, so these
                // values come straight from the item on every bind.
                holder.getView(R.id.iv_praise).setSelected(item.isLike());
                holder.getView(R.id.iv_step).setSelected(item.isNot());
                //添加状态选择器
                holder.getView(R.id.iv_voice).setSelected(item.isVoice());
                LogUtils.loge("iv_voice"+item.isVoice());
                // Resets the ds message to expanded with the arrow at 90 on every bind, so a
                // collapse made by the user is not kept when the row is rebound.
                convertClDsMsg(holder);
                //思考提示展开
                holder.getView(R.id.ll_ds_tip).setOnClickListener(v -> {
                    LinearLayoutManager lm = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                    if (lm != null && lm.getStackFromEnd()) {
                        lm.scrollToPositionWithOffset(getData().size() - 1, 0);
                        lm.setStackFromEnd(false);
                    }
                    View view = holder.getView(R.id.cl_ds_msg);
                    // setGone(true) runs when the panel is currently visible, so each click flips
                    // it. The arrow flips between 90 and 270, and any other angle becomes 90.
                    holder.setGone(R.id.cl_ds_msg, view.getVisibility() == View.VISIBLE);
                    ImageView iv_right = holder.getView(R.id.iv_right);
                    float rotation = iv_right.getRotation();
                    iv_right.setRotation(rotation == 90 ? 270 : 90);
                });
                holder.setGone(R.id.iv_voice, false);
                // The check box is shown only in edit mode, and its selected state mirrors
                // item.isSelect.
                holder.setGone(R.id.iv_check, !isEdit);
                holder.getView(R.id.iv_check).setSelected(item.isSelect());
                // Registers tv_message with the base adapter and also sets its own listener.
                // Returning false leaves the long press unconsumed for further handling.
                addChildLongClickViewIds(R.id.tv_message);
                textView.setOnLongClickListener(v -> {
                    if (adapterListener != null)
                        adapterListener.onChildLongClick(MessageAdapter.this, v, getItemPosition(item));
                    return false;
                });
                // The position passed to onChildClick is the row index at bind time, captured once
                // per bind.
                addChildClick(getItemPosition(item), holder, R.id.iv_voice, R.id.iv_share, R.id.iv_md_copy,
                        R.id.iv_copy, R.id.iv_praise, R.id.iv_step);
                break;
            case 2: //用户布局
                // User text is set as plain text, not Markdown, and gets no phone links.
                holder.setText(R.id.tv_message, item.getContent());
                TextView tv = holder.getView(R.id.tv_message);
                tv.setOnLongClickListener(v -> {
                    if (adapterListener != null)
                        adapterListener.onChildLongClick(MessageAdapter.this, v, getItemPosition(item));
                    return false;
                });
                // The image is shown only when a base64 string is present, and it is decoded on
                // every bind.
                if (TextUtils.isEmpty(item.getBase64ToString())) {
                    holder.setGone(R.id.iv_base64, true);
                } else {
                    holder.setGone(R.id.iv_base64, false);
                    holder.setImageBitmap(R.id.iv_base64,ImageUtil.base64ToBitmap(item.getBase64ToString()));
                }
                break;
        }
    }

    /**
     * Called on each assistant bind, so the ds message and arrow always start at the expanded
     * state (arrow 90).
     */
    private void convertClDsMsg(BaseViewHolder holder) {
        holder.setGone(R.id.cl_ds_msg, false);
        ImageView iv_right = holder.getView(R.id.iv_right);
        iv_right.setRotation(90);
    }

    /**
     * The ds panel is visible exactly when the ds string is non-empty. setLastData clears that
     * string, which hides the panel on the next bind.
     */
    private void convertDsLay(@NonNull BaseViewHolder holder, @NonNull ContentsData item) {
        View viewDs = holder.getView(R.id.ll_ds);
        if (!TextUtils.isEmpty(item.getDsStr())) {
            viewDs.setVisibility(View.VISIBLE);
        } else {
            viewDs.setVisibility(View.GONE);
        }
    }

    /**
     * Tip priority: stopped wins, then a known duration shown in the formatted text, otherwise the
     * "thinking" text.
     */
    private void convertDs(@NonNull BaseViewHolder holder, @NonNull ContentsData item) {
        TextView tv_ds = holder.getView(R.id.tv_ds);
        TextView tv_ds_tip = holder.getView(R.id.tv_ds_tip);
        tv_ds.setText(item.getDsStr());
        LogUtils.loge("hklic stop convertDs" + getItemPosition(item) + "  " + item.isStop());
        //提示语
        if (item.isStop()) {
            tv_ds_tip.setText("已停止");
        } else if (!TextUtils.isEmpty(item.getDsTime())) {
            tv_ds_tip.setText(String.format("已深度思考（用时 %s 秒）", item.getDsTime()));
        } else {
            tv_ds_tip.setText("思考中...");
        }
    }

    /**
     * Stores the duration on the last item only. No view is touched, so the tip changes on the
     * next bind or at the next checkCotDs call. An empty time is ignored.
     */
    public void updateDSTimer(String time) {
        if (getData().isEmpty()) {
            return;
        }
        try {
            int lastPos = getData().size() - 1;
            ContentsData info = getData().get(lastPos);
            if (!TextUtils.isEmpty(time)) {
                info.setDsTime(time);
            }
        } catch (Exception e) {
            LogUtils.loge(e.getMessage());
        }
    }

    /**
     * Streams a ds chunk into the last row. For example, ds "ab" plus chunk "c" is stored as
     * "abc". getViewByPosition returns null when the row is off screen. In that case only the
     * model changes, and the next bind shows it.
     */
    public void appendDSText(String textContent, String time) {
        if (getData().isEmpty()) {
            return;
        }
        try {
            int lastPos = getData().size() - 1;
            ContentsData info = getData().get(lastPos);
            TextView tv_answer = (TextView) getViewByPosition(lastPos, R.id.tv_message);
            if (tv_answer != null && tv_answer.getVisibility() == View.VISIBLE) {
                // Hides the answer while ds text arrives. appendText makes it visible again once
                // answer chunks start.
                tv_answer.setVisibility(View.GONE);
            }
            View viewDs = getViewByPosition(lastPos, R.id.ll_ds);
            View cl_ds_msg = getViewByPosition(lastPos, R.id.cl_ds_msg);
            TextView tv_ds = (TextView) getViewByPosition(lastPos, R.id.tv_ds);
            TextView tv_ds_tip = (TextView) getViewByPosition(lastPos, R.id.tv_ds_tip);

            if (viewDs != null && viewDs.getVisibility() == View.GONE) {
                viewDs.setVisibility(View.VISIBLE);
            }

            info.setDsStr(info.getDsStr() + textContent);
            if (tv_ds != null) {
                tv_ds.setText(info.getDsStr());
            }

            if (!TextUtils.isEmpty(time)) {
                info.setDsTime(time);
            }

            //提示语
            if (tv_ds_tip != null) {
                // Set to "thinking" first, then replaced when a time arrives with this chunk.
                tv_ds_tip.setText("思考中...");
                if (!TextUtils.isEmpty(time)) {
                    tv_ds_tip.setText(String.format("已深度思考（用时 %s 秒）", time));
                }
            }

        } catch (Exception e) {
            LogUtils.loge(e.getMessage());
        }
    }

    /**
     * Starts with the container hidden and emptied, then adds one collapsible section for sources
     * and one for links. When both are present the two sections are stacked. Either field may hold
     * a JSON string or an ArrayList.
     */
    private void convertSource(BaseViewHolder holder, ContentsData item) {
        holder.setGone(R.id.ll_source, true);
        LinearLayout view = holder.getView(R.id.ll_source);
        view.removeAllViews();
        //进行显示数据来源布局
        if (item.getSource() != null && !TextUtils.isEmpty(item.getSource().toString()) && !"[]".equals(item.getSource().toString())) {
            try {
                List<Source> sourceList = new ArrayList<>();
                if (item.getSource() instanceof String) {
                    TypeToken<List<Source>> typeToken = new TypeToken<List<Source>>() {
                    };
                    sourceList.addAll(Const.GSON.fromJson((String) item.getSource(), typeToken.getType()));
                }
                if (item.getSource() instanceof ArrayList) {
                    for (Object s : (List) item.getSource()
                    ) {
                        // Each element is serialized back to JSON and parsed as a Source. This
                        // turns generic map entries from an untyped parse into Source objects.
                        sourceList.add(Const.GSON.fromJson(Const.GSON.toJson(s), Source.class));
                    }
                }
                // Shown only after parsing succeeds. A parse exception jumps to the catch first,
                // so the section stays hidden.
                holder.setGone(R.id.ll_source, false);

                LinearLayout layout = new LinearLayout(mContext);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                ImageView imageView1 = new ImageView(mContext);
                LinearLayout.LayoutParams iv1Param = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 16), DensityUtils.dp2px(mContext, 16));
                imageView1.setLayoutParams(iv1Param);
                imageView1.setImageResource(R.drawable.img_zsk);
                final TextView textView1 = new TextView(mContext);
                textView1.setText(" 信息来源于工会知识库");
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView1.getPaint().setFakeBoldText(true);
                textView1.setTextColor(mContext.getResources().getColor(R.color.color_121416));
                final ImageView ivRight = new ImageView(mContext);
                LinearLayout.LayoutParams ivRightParam = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 8), DensityUtils.dp2px(mContext, 16));
                // The 20 here is raw pixels, unlike the dp-converted sizes next to it.
                ivRightParam.leftMargin = 20;
                ivRight.setLayoutParams(ivRightParam);
                ivRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ivRight.setImageDrawable(mContext.getDrawable(R.drawable.img_source_right));
                // The arrow starts at 270 with the list collapsed. Header clicks toggle both
                // together.
                ivRight.setRotation(270);
                layout.addView(imageView1);
                layout.addView(textView1);
                layout.addView(ivRight);
                view.addView(layout);

                final LinearLayout llContent = new LinearLayout(mContext);
                llContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                llContent.setVisibility(View.GONE);
                llContent.setOrientation(LinearLayout.VERTICAL);

                for (int i = 0; i < sourceList.size(); i++) {
                    final int position = i;
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_index_link, null);
                    TextView tvMsg = inflate.findViewById(R.id.tv_msg);
                    // Numbered from 1, for example "1.  " followed by the title.
                    tvMsg.setText((i + 1) + ".  " + sourceList.get(i).getTitle());
                    inflate.setOnClickListener(v -> {
                        if (adapterListener != null) {
                            // Sends the clicked title view together with that source's para value.
                            adapterListener.onSourceClick(tvMsg, sourceList.get(position).getPara());
                        }
                    });
                    llContent.addView(inflate);
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llContent.setVisibility(llContent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        float rotation = ivRight.getRotation();
                        ivRight.setRotation(rotation == 90 ? 270 : 90);
                    }
                });
                view.addView(llContent);

            } catch (Exception e) {
                LogUtils.loge("Link link = Const.GSON.fromJson((String) messageInfo.getSource(), Source.class);" + e.getMessage());
            }
        }
        // Mirrors the source section with Link items, a different icon and label, and a click that
        // sends the link's url instead.
        if (item.getLink() != null && !TextUtils.isEmpty(item.getLink().toString()) && !"[]".equals(item.getLink().toString())) {
            try {
                List<Link> linkList = new ArrayList<>();
                if (item.getLink() instanceof String) {
                    TypeToken<List<Link>> typeToken = new TypeToken<List<Link>>() {
                    };
                    linkList.addAll(Const.GSON.fromJson((String) item.getLink(), typeToken.getType()));
                }
                if (item.getLink() instanceof ArrayList) {
                    for (Object s : (List) item.getLink()
                    ) {
                        linkList.add((Link) Const.GSON.fromJson(Const.GSON.toJson(s), Link.class));
                    }
                }
                holder.setGone(R.id.ll_source, false);

                LinearLayout layout = new LinearLayout(mContext);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                ImageView imageView1 = new ImageView(mContext);
                LinearLayout.LayoutParams iv1Param = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 16), DensityUtils.dp2px(mContext, 16));
                imageView1.setLayoutParams(iv1Param);
                imageView1.setImageResource(R.drawable.img_hlw);
                final TextView textView1 = new TextView(mContext);
                textView1.setText(" 信息来源于互联网");
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView1.getPaint().setFakeBoldText(true);
                textView1.setTextColor(mContext.getResources().getColor(R.color.color_121416));
                final ImageView ivRight = new ImageView(mContext);
                LinearLayout.LayoutParams ivRightParam = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 8), DensityUtils.dp2px(mContext, 16));
                ivRightParam.leftMargin = 20;
                ivRight.setLayoutParams(ivRightParam);
                ivRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ivRight.setImageDrawable(mContext.getDrawable(R.drawable.img_source_right));
                ivRight.setRotation(270);
                layout.addView(imageView1);
                layout.addView(textView1);
                layout.addView(ivRight);
                view.addView(layout);

                final LinearLayout llContent = new LinearLayout(mContext);
                llContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                llContent.setVisibility(View.GONE);
                llContent.setOrientation(LinearLayout.VERTICAL);

                for (int i = 0; i < linkList.size(); i++) {
                    final int position = i;
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_index_link, null);
                    TextView tvMsg = inflate.findViewById(R.id.tv_msg);
                    tvMsg.setText((i + 1) + ".  " + linkList.get(i).getTitle());
                    inflate.setOnClickListener(v -> {
                        if (adapterListener != null) {
                            adapterListener.onLinkClick(linkList.get(position).getUrl());
                        }
                    });
                    llContent.addView(inflate);
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llContent.setVisibility(llContent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        float rotation = ivRight.getRotation();
                        ivRight.setRotation(rotation == 90 ? 270 : 90);
                    }
                });
                view.addView(llContent);

            } catch (Exception e) {
                LogUtils.loge("Link link = Const.GSON.fromJson((String) messageInfo.getLink(), Link.class);" + e.getMessage());
            }
        }
    }

    /**
     * Like updateSource and updateRecommend, this only stores the value on the last item. It
     * appears once that row is rebound, for example by setLastData or updateStop.
     */
    public void updateLink(Object link) {
        if (this.getData().isEmpty()) {
            return;
        }
        int lastPos = this.getData().size() - 1;
        ContentsData info = this.getData().get(lastPos);
        info.setLink(link);
    }

    public void updateSource(Object source) {
        if (this.getData().isEmpty()) {
            return;
        }
        int lastPos = this.getData().size() - 1;
        ContentsData info = this.getData().get(lastPos);
        info.setSource(source);
    }

    public void updateRecommend(Object recommend) {
        if (this.getData().isEmpty()) {
            return;
        }
        int lastPos = this.getData().size() - 1;
        ContentsData info = this.getData().get(lastPos);
        info.setTempRecommend(recommend);
    }

    /**
     * 回答后的推荐问题
     */
    private void convertRecommend(@NonNull BaseViewHolder holder, @NonNull ContentsData item) {
        // Only an ArrayList is rendered, and each of its elements is read as a String. Any other
        // type hides the block.
        if (item.getTempRecommend() != null && item.getTempRecommend() instanceof ArrayList) {
            List<String> rand = new ArrayList<>();
            for (String s : (List<String>) item.getTempRecommend()
            ) {
                rand.add(s);
            }
            // An empty list hides the block without clearing the old child views.
            if (rand.isEmpty()) {
                holder.setGone(R.id.ll_recommend, true);
                return;
            }
            LinearLayout view = holder.getView(R.id.ll_recommend);
            // Cleared before the header and one row per question are added, so rebinding does not
            // duplicate them.
            view.removeAllViews();
            //添加头布局
            TextView tvHeader = new TextView(mContext);
            tvHeader.setText("你可以继续问我：");
            tvHeader.getPaint().setFakeBoldText(true);
            tvHeader.setTextColor(mContext.getResources().getColor(R.color.black));
            view.addView(tvHeader);

            for (int i = 0; i < rand.size(); i++) {
                final int position = i;
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_index_ques, null);
                TextView tvMsg = inflate.findViewById(R.id.tv_msg);
                tvMsg.setText(rand.get(i));
                inflate.setOnClickListener(v -> {
                    if (adapterListener != null) {
                        // Reuses the same callback as the welcome questions, so picking a
                        // follow-up behaves like picking a suggested question.
                        adapterListener.onQuestionClick(rand.get(position));
                    }
                });

                view.addView(inflate);
            }
            holder.setGone(R.id.ll_recommend, false);
        } else {
            holder.setGone(R.id.ll_recommend, true);
        }
    }

    /**
     * Marks the last reply as stopped and turns voice off. The rebind then shows the stopped tip
     * and hides feedback.
     */
    public void updateStop() {
        if (this.getData().isEmpty()) {
            return;
        }
        int lastPos = this.getData().size() - 1;
        ContentsData info = this.getData().get(lastPos);
        LogUtils.loge("hklic stop " + lastPos);
        info.setStop(true);
        info.setVoice(false);
        // The same object is put back at the same index, so this call works as a rebind of the
        // last row.
        setData(lastPos, info);
    }

    /**
     * Every listed view id on the row reports to onChildClick with the same captured position.
     */
    private void addChildClick(int position, BaseViewHolder helper, int... ids) {
        for (int id : ids
        ) {
            helper.getView(id).setOnClickListener(v -> {
                if (adapterListener != null) {
                    adapterListener.onChildClick(MessageAdapter.this, v, position);
                }
            });
        }
    }

    /**
     * The id is set only while it is still 0. For example, a first call with 42 stores 42, and a
     * later call with 43 is ignored.
     */
    public void updateContentId(long contentId) {
        if (this.getData().isEmpty()) {
            return;
        }
        LogUtils.loge("hklic updateContentId = " + contentId);
        int lastPos = this.getData().size() - 1;
        ContentsData info = this.getData().get(lastPos);
        if (info.getId() != 0) {
            return;
        }
        info.setId(contentId);
    }

    /**
     * Finalizes the last reply. Loading ends, the content is replaced, and the ds string is
     * cleared, which hides the ds panel on the rebind. Voice turns on only when
     * ChatDetailsActivity.isHorn is true.
     */
    public void setLastData(String data) {
        if (this.getData().isEmpty()) {
            return;
        }
        int lastPos = this.getData().size() - 1;
        ContentsData info = this.getData().get(lastPos);
        info.setAnim(true);
        info.setLoading(false);
        info.setContent(data);
        info.setDsStr("");
        if (ChatDetailsActivity.isHorn) {
            info.setVoice(true);
        }
        setData(lastPos, info);
    }

    /**
     * Like setLastData, but the content is emptied and the ds string is kept. The rebind shows the
     * ds panel and hides the reference area.
     */
    public void setLastDataByDs() {
        if (this.getData().isEmpty()) {
            return;
        }
        int lastPos = this.getData().size() - 1;
        ContentsData info = this.getData().get(lastPos);
        info.setAnim(true);
        info.setLoading(false);
        info.setContent("");
        if (ChatDetailsActivity.isHorn) {
            info.setVoice(true);
        }
        setData(lastPos, info);
    }

    /**
     * Appends an answer chunk and re-renders the whole accumulated Markdown each time. No phone
     * links are added here; Linkify runs only in convert. Off-screen rows update the model only.
     */
    public void appendText(String textContent) {
        if (getData().isEmpty()) {
            return;
        }
        try {
            int lastPos = getData().size() - 1;
            ContentsData info = getData().get(lastPos);
            info.setContent(info.getContent() + textContent);
            TextView tv_answer = (TextView) getViewByPosition(lastPos, R.id.tv_message);
            if (tv_answer != null) {
                if (tv_answer.getVisibility() == View.GONE) {
                    tv_answer.setVisibility(View.VISIBLE);
                }
                if (this.markwon != null) {
                    this.markwon.setMarkdown(tv_answer, info.getContent());
                }
            }

            checkCotDs(lastPos, info);

        } catch (Exception e) {
            LogUtils.loge(e.getMessage());
        }
    }


    /**
     * Touches the ds views only while both the panel and its text are visible. It rewrites the
     * text only when it differs from the model.
     */
    private void checkCotDs(int lastPos, ContentsData info) {
        View viewDs = getViewByPosition(lastPos, R.id.ll_ds);
        TextView tv_ds = (TextView) getViewByPosition(lastPos, R.id.tv_ds);
        TextView tv_ds_tip = (TextView) getViewByPosition(lastPos, R.id.tv_ds_tip);
        if (viewDs != null && viewDs.getVisibility() == View.VISIBLE) {
            if (tv_ds != null && tv_ds.getVisibility() == View.VISIBLE) {
                if (!info.getDsStr().equals(tv_ds.getText().toString())) {
                    tv_ds.setText(info.getDsStr());
                }
                if (!TextUtils.isEmpty(info.getDsTime()) && tv_ds_tip != null) {
                    tv_ds_tip.setText(String.format("已深度思考（用时 %s 秒）", info.getDsTime()));
                }
            }
        }
    }

    /**
     * Turns voice off on the last row, rebinds it so the icon updates, and asks AIUIUtils to stop
     * speech.
     */
    public void updatePreLastItem() {
        if (this.getData().isEmpty()) {
            return;
        }
        int lastPos = this.getData().size() - 1;
        ContentsData lastItem = this.getData().get(lastPos);
        lastItem.setVoice(false);
        notifyItemChanged(lastPos);
        AIUIUtils.getInstance().stopTTS();
    }

    /**
     * Entering edit mode clears every selection and then selects the given item. Leaving it keeps
     * the flags. The full refresh shows or hides the check box on every row.
     */
    public void updateEdit(boolean editStatus, ContentsData item) {
        if (this.getData().isEmpty()) {
            return;
        }
        if (editStatus) {
            for (ContentsData contentsData : getData()
            ) {
                contentsData.setSelect(false);
            }
            item.setSelect(true);
        }
        isEdit = editStatus;
        notifyDataSetChanged();
    }

    /**
     * Receives every user action from rows. The position arguments are data indices.
     */
    public interface MessageAdapterListener {
        void onChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

        void onChildLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

        void onQuestionClick(String title);

        void onSourceClick(View view, String para);

        void onLinkClick(String url);
    }

    /**
     * Null until setMessageAdapterListener is called. Each callback site checks for null, so
     * clicks before then do nothing.
     */
    private MessageAdapterListener adapterListener;

    public void setMessageAdapterListener(@NotNull MessageAdapterListener listener) {
        adapterListener = listener;
    }

    /**
     * 点击语音播放&暂停
     */
    public void stopTTs(int position) {
        if (this.getData().isEmpty()) {
            return;
        }
        ContentsData item = this.getData().get(position);
        ImageView view = (ImageView) getViewByPosition(position, R.id.iv_voice);
        if (view != null)
            view.setSelected(!item.isVoice());
        item.setVoice(!item.isVoice());
        if(position != (getData().size() - 1)){
            int lastPos = this.getData().size() - 1;
            ContentsData lastItem = this.getData().get(lastPos);
            lastItem.setVoice(false);
            notifyItemChanged(lastPos);
        }
    }
}
