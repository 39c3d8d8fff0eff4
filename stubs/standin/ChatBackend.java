/*
 * Stand-in for the AI chat's backend ("chat-api": login, dialogues and their history, the answer
 * stream, instructions, feedback, help), which can't be reached from here. It keeps each user's
 * dialogues, instructions and feedback in memory, and streams (SSE) an answer built from the
 * question: a short Markdown text with a table, the knowledge-base sources and web links asked
 * for, and follow-up questions.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ChatBackend {
    /** The key the chat signs its login with (auth_app = md5(mobileNumber + key)). */
    static final String APP_KEY = "YOUR_APP_KEY";
    static final String BASE = "/chat-api/chat/";
    private static final long DAY = 24 * 3600 * 1000L;

    private final AtomicLong ids = new AtomicLong(1);
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final List<JSONObject> recommended = new ArrayList<>();

    /** One user's dialogues, own instructions and feedback. */
    static class User {
        final List<JSONObject> dialogues = new ArrayList<>();
        final List<JSONObject> commands = new ArrayList<>();
        final List<JSONObject> feedback = new ArrayList<>();
    }

    interface UserRoute {
        Object handle(User user, StandInServer.Request r) throws Exception;
    }

    static void install(StandInServer s) {
        ChatBackend b = new ChatBackend();
        for (String[] c : new String[][]{{"周报", "请把下面的工作内容整理成一份周报：本周完成了需求评审和接口联调。"},
                {"请假条", "帮我写一张请假条，因病请假一天。"}, {"会议纪要", "请把会议要点整理成纪要，列出待办事项。"}}) {
            b.recommended.add(command(b.ids.getAndIncrement(), c[0], c[1]));
        }
        s.route(BASE + "login/loginByMobileNumberAuth", b::login);
        b.user(s, "guiding/ques/get/random", (u, r) -> ok(JSON.parseArray(
                "[{\"id\":1,\"copywriting\":\"工会会员有哪些权益？\"},{\"id\":2,\"copywriting\":\"如何申请困难职工帮扶？\"},{\"id\":3,\"copywriting\":\"帮我写一份活动通知\"}]")));
        b.user(s, "feedback/get/options", (u, r) -> ok(JSON.parseArray(
                "[{\"id\":1,\"copywriting\":\"内容不准确\"},{\"id\":2,\"copywriting\":\"没有回答问题\"},{\"id\":3,\"copywriting\":\"表达不清楚\"}]")));
        b.user(s, "dialogue/getLastDialogDetail", (u, r) -> ok(u.dialogues.isEmpty() ? new JSONObject() : detail(u.dialogues.get(u.dialogues.size() - 1))));
        b.user(s, "dialogue/check/detail", (u, r) -> ok(detail(b.dialogue(u, r.query.get("dialogueId")))));
        b.user(s, "dialogue/query/history", b::history);
        b.user(s, "dialogue/edit/title", (u, r) -> {
            b.dialogue(u, r.query.get("dialogueId")).put("title", r.query.get("newTitle"));
            return ok(null).fluentPut("msg", "修改成功");
        });
        b.user(s, "dialogue/batch/delete", (u, r) -> {
            List<Integer> gone = JSON.parseArray(r.body, Integer.class);
            u.dialogues.removeIf(d -> gone.contains(d.getInteger("id")));
            return ok(null).fluentPut("msg", "删除成功");
        });
        b.user(s, "control/clearMemory", (u, r) -> {
            JSONObject d = b.bySession(u, r.query.get("ownSessionId"));
            if (d == null) {
                return fail(404, "会话不存在");
            }
            d.put("message", new JSONArray());
            return ok(null).fluentPut("msg", "已清除");
        });
        b.user(s, "control/stop/chat", (u, r) -> {
            JSONObject body = JSON.parseObject(r.body);
            JSONObject d = b.bySession(u, body.getString("ownSessionId"));
            if (d == null) {
                return fail(404, "会话不存在");
            }
            JSONArray contents = d.getJSONArray("contents");
            contents.getJSONObject(contents.size() - 1).put("content", body.getString("content"));
            return ok(null);
        });
        b.user(s, "control/shareChat", (u, r) -> ok(new JSONObject().fluentPut("url", s.url() + "/chat-api/share?key=")
                .fluentPut("shareKey", UUID.randomUUID().toString())));
        b.user(s, "feedback/likeornot", (u, r) -> {
            JSONObject body = JSON.parseObject(r.body);
            JSONObject c = b.content(u, body.getLongValue("dialogueContentId"));
            c.put("likeOrNot", body.getIntValue("likeOrNot"));
            c.put("notLikeFeedback", body.get("feedbacks"));
            c.put("notLikeExplanation", body.get("notLikeExplanation"));
            return ok(null).fluentPut("msg", "感谢您的反馈");
        });
        b.user(s, "control/uploadFile", (u, r) -> {
            long id = b.ids.getAndIncrement();
            String name = multipart(r).getOrDefault("file", "image.jpg");
            return ok(new JSONObject().fluentPut("fileId", id).fluentPut("fileName", name)
                    .fluentPut("fileUrl", s.url() + "/chat-api/files/" + id));
        });
        b.user(s, "control/chatControlNew", b::stream);
        b.user(s, "command/getRecommendCommands", (u, r) -> ok(new JSONObject().fluentPut("records", filter(b.recommended, r))));
        b.user(s, "command/getTableData", (u, r) -> ok(null).fluentPut("rows", filter(u.commands, r)));
        b.user(s, "command/addCommand", (u, r) -> {
            JSONObject c = JSON.parseObject(r.body);
            u.commands.add(command(b.ids.getAndIncrement(), c.getString("commandTitle"), c.getString("commandText")));
            return ok(null).fluentPut("msg", "添加成功");
        });
        b.user(s, "command/updateCommand", (u, r) -> {
            JSONObject c = JSON.parseObject(r.body);
            for (JSONObject own : u.commands) {
                if (own.getString("id").equals(c.getString("id"))) {
                    own.put("commandTitle", c.getString("commandTitle"));
                    own.put("commandText", c.getString("commandText"));
                    return ok(null).fluentPut("msg", "修改成功");
                }
            }
            return fail(404, "指令不存在");
        });
        b.user(s, "command/deleteCommand", (u, r) -> {
            u.commands.removeIf(c -> c.getString("id").equals(r.query.get("id")));
            return ok(null).fluentPut("msg", "删除成功");
        });
        b.user(s, "aboutUs/getAboutUs", (u, r) -> ok(new JSONObject().fluentPut("content",
                "<h3>AI 助手</h3><p>为工会会员解答政策、权益和办事问题。</p>")));
        b.user(s, "helpInstructions/query", (u, r) -> ok(JSON.parseArray(
                "[{\"id\":\"1\",\"title\":\"如何提问\"},{\"id\":\"2\",\"title\":\"如何使用指令\"}]")));
        b.user(s, "helpInstructions/getById", (u, r) -> ok(new JSONObject().fluentPut("id", r.query.get("id")).fluentPut("content",
                "1".equals(r.query.get("id")) ? "<p>在输入框写下问题，点发送。</p>" : "<p>点 + 选指令，再发送。</p>")));
        b.user(s, "system/feedback/add", (u, r) -> {
            Map<String, String> parts = multipart(r);
            u.feedback.add(new JSONObject(new java.util.HashMap<>(parts)));
            return "提交成功";
        });
    }

    private void user(StandInServer s, String path, UserRoute route) {
        s.route(BASE + path, r -> {
            String mobile = r.header("Authorization") == null ? null : tokens.get(r.header("Authorization"));
            if (mobile == null) {
                return fail(401, "请先登录").toJSONString();
            }
            Object answer = route.handle(users.computeIfAbsent(mobile, m -> new User()), r);
            return answer == null || answer instanceof String ? (String) answer : JSON.toJSONString(answer);
        });
    }

    private String login(StandInServer.Request r) throws Exception {
        String mobile = r.query.get("mobileNumber");
        if (mobile == null || mobile.isEmpty() || !md5(mobile + APP_KEY).equals(r.query.get("auth_app"))) {
            return fail(401, "授权校验失败").toJSONString();
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, mobile);
        return ok(new JSONObject().fluentPut("token", token).fluentPut("userId", "u" + mobile)
                .fluentPut("mobileNumber", mobile)).toJSONString();
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }

    /** Dialogues grouped by age; a title key filters them. */
    private Object history(User u, StandInServer.Request r) {
        String key = r.query.getOrDefault("titleKey", "");
        long now = System.currentTimeMillis();
        JSONArray thisDay = new JSONArray();
        JSONArray week = new JSONArray();
        JSONArray older = new JSONArray();
        for (int i = u.dialogues.size() - 1; i >= 0; i--) {
            JSONObject d = u.dialogues.get(i);
            if (!d.getString("title").contains(key)) {
                continue;
            }
            long age = now - d.getLongValue("time");
            JSONObject h = new JSONObject().fluentPut("id", d.get("id")).fluentPut("title", d.get("title"))
                    .fluentPut("sessionId", d.get("sessionId"));
            (age < DAY ? thisDay : age < 7 * DAY ? week : older).add(h);
        }
        return ok(new JSONObject().fluentPut("topup", new JSONArray()).fluentPut("thisDay", thisDay)
                .fluentPut("within7days", week).fluentPut("before7days", older));
    }

    /**
     * The answer, as server-sent events: one "data:" JSON each, in the shape of the chat type
     * (1 text, 3 image, 4 instruction); the last one ends it and carries the answer's content id.
     */
    private String stream(User u, StandInServer.Request r) throws Exception {
        JSONObject p = JSON.parseObject(r.body);
        String q = p.getString("text");
        int chatType = p.getIntValue("chatType");
        JSONObject d = p.getString("ownSessionId") == null || p.getString("ownSessionId").isEmpty()
                ? null : bySession(u, p.getString("ownSessionId"));
        if (d == null) {
            d = new JSONObject().fluentPut("id", (int) ids.getAndIncrement()).fluentPut("title", q.length() > 20 ? q.substring(0, 20) : q)
                    .fluentPut("sessionId", UUID.randomUUID().toString()).fluentPut("baiduSessionId", UUID.randomUUID().toString())
                    .fluentPut("contents", new JSONArray()).fluentPut("message", new JSONArray());
            u.dialogues.add(d);
        }
        d.put("time", System.currentTimeMillis());
        String answer = answer(q, d.getJSONArray("message").size() / 2, chatType);
        JSONObject mine = row(d, 2, q);
        JSONObject reply = row(d, 1, answer);
        d.getJSONArray("message").add(new JSONObject().fluentPut("role", "user").fluentPut("content", q));
        d.getJSONArray("message").add(new JSONObject().fluentPut("role", "assistant").fluentPut("content", answer));
        List<Object[]> events = new ArrayList<>();
        if (p.getBooleanValue("deepSearch") || chatType == 4) {
            events.add(new Object[]{"COT", chatType == 4 ? "<think>先理解指令，" : "先理解问题，"});
            events.add(new Object[]{"COT", chatType == 4 ? "再按要求作答。" : "再组织答案。"});
        }
        if (chatType == 4) {
            events.add(new Object[]{"TXT", "</think>\n\n"});
        }
        for (int i = 0; i < answer.length(); i += 8) {
            events.add(new Object[]{"TXT", answer.substring(i, Math.min(answer.length(), i + 8))});
        }
        if (chatType == 1 && p.getBooleanValue("knowledgeSearch")) {
            JSONArray sources = JSON.parseArray("[{\"title\":\"会员手册\",\"para\":\"会员享有参加工会活动、获得帮扶的权利。\"}]");
            reply.put("source", sources);
            events.add(new Object[]{"MESSAGE_SOURCE", sources});
        }
        if (chatType == 1 && p.getBooleanValue("internetSearch")) {
            JSONArray links = new JSONArray().fluentAdd(new JSONObject().fluentPut("title", "搜索：" + q)
                    .fluentPut("url", "https://search.example/?q=" + java.net.URLEncoder.encode(q, StandardCharsets.UTF_8)));
            reply.put("link", links);
            events.add(new Object[]{"LINK", links});
        }
        if (chatType == 1) {
            events.add(new Object[]{"GUIDE_RECOMMENDATION", new JSONArray().fluentAdd(q + "的具体办理流程是什么？")});
        }
        r.exchange.getResponseHeaders().set("Content-Type", "text/event-stream;charset=utf-8");
        r.exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = r.exchange.getResponseBody()) {
            for (int i = 0; i <= events.size(); i++) {
                boolean end = i == events.size();
                Object[] e = end ? new Object[]{"TXT", ""} : events.get(i);
                JSONObject event = new JSONObject().fluentPut("contentId", reply.get("id")).fluentPut("ownSessionId", d.get("sessionId"))
                        .fluentPut("baiduSessionId", d.get("baiduSessionId")).fluentPut("problemId", mine.get("id"));
                if (chatType == 4) {
                    JSONObject choice = new JSONObject().fluentPut("delta", new JSONObject().fluentPut("content", e[1]));
                    event.put("choices", new JSONArray().fluentAdd(end ? choice.fluentPut("finish_reason", "stop") : choice));
                } else if (chatType == 3) {
                    event.fluentPut("result", e[1]).fluentPut("isEnd", end);
                } else {
                    event.put("data", new JSONObject().fluentPut("result", new JSONObject().fluentPut("dataType", e[0])
                            .fluentPut("data", e[1]).fluentPut("isEnd", end)));
                }
                out.write(("data:" + event.toJSONString() + "\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(50);
            }
        }
        return null;
    }

    /** The answer to a question; the turn counts the earlier questions the memory still holds. */
    static String answer(String q, int turn, int chatType) {
        String kind = chatType == 4 ? "按指令" : chatType == 3 ? "结合图片" : "关于";
        return kind + "「" + q + "」，**要点**如下：\n\n| 项目 | 内容 |\n|---|---|\n| 问题 | " + q + " |\n| 字数 | "
                + q.length() + " |\n| 轮次 | " + (turn + 1) + " |\n\n还有疑问可以继续问我。";
    }

    private JSONObject row(JSONObject d, int sender, String content) {
        JSONObject c = new JSONObject().fluentPut("id", ids.getAndIncrement()).fluentPut("dialogueId", d.get("id"))
                .fluentPut("sender", sender).fluentPut("content", content).fluentPut("likeOrNot", 0);
        d.getJSONArray("contents").add(c);
        return c;
    }

    static JSONObject detail(JSONObject d) {
        return new JSONObject().fluentPut("dialogueId", d.get("id")).fluentPut("title", d.get("title"))
                .fluentPut("sessionId", d.get("sessionId")).fluentPut("baiduSessionId", d.get("baiduSessionId"))
                .fluentPut("contents", d.get("contents")).fluentPut("message", d.get("message"));
    }

    private JSONObject dialogue(User u, String id) {
        return u.dialogues.stream().filter(d -> d.getString("id").equals(id)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no dialogue " + id));
    }

    private JSONObject bySession(User u, String sessionId) {
        return u.dialogues.stream().filter(d -> d.getString("sessionId").equals(sessionId)).findFirst().orElse(null);
    }

    private JSONObject content(User u, long id) {
        for (JSONObject d : u.dialogues) {
            for (Object c : d.getJSONArray("contents")) {
                if (((JSONObject) c).getLongValue("id") == id) {
                    return (JSONObject) c;
                }
            }
        }
        throw new IllegalArgumentException("no content " + id);
    }

    static JSONObject command(long id, String title, String text) {
        return new JSONObject().fluentPut("id", id).fluentPut("commandTitle", title).fluentPut("commandText", text);
    }

    /** The instructions whose title holds the query's commandTitle (all without one). */
    static JSONArray filter(List<JSONObject> commands, StandInServer.Request r) {
        String title = r.query.getOrDefault("commandTitle", "");
        JSONArray found = new JSONArray();
        commands.stream().filter(c -> c.getString("commandTitle").contains(title)).forEach(found::add);
        return found;
    }

    /** The named parts of a multipart body: a file part gives its file name, a text part its text. */
    static Map<String, String> multipart(StandInServer.Request r) {
        Map<String, String> parts = new java.util.LinkedHashMap<>();
        String type = r.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : r.body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (head < 0 || !m.find()) {
                continue;
            }
            String value = m.group(3) != null ? m.group(3) : part.substring(head + 4).replaceAll("\r\n$", "");
            parts.merge(m.group(1), value, (a, b) -> a + "," + b);
        }
        return parts;
    }

    static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("code", 200).fluentPut("msg", "操作成功").fluentPut("data", data);
    }

    static JSONObject fail(int code, String msg) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg);
    }
}
