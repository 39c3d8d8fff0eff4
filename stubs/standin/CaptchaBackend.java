/*
 * Stand-in for the card module's captcha and SMS service (a block-puzzle captcha in the AJ-Captcha
 * protocol), which can't be reached from here. It draws a background with a square gap and the
 * square piece, checks the AES-encrypted drop point against the gap, sends the SMS code to the log
 * (a device, not rebuilt) and, for the right code, hands out a one-time code that verifies the phone.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;

public class CaptchaBackend {

    private static final int WIDTH = 310;
    private static final int HEIGHT = 155;
    private static final int PIECE = 47;

    /** token -> {x, secretKey, verified} */
    private final Map<String, JSONObject> puzzles = new ConcurrentHashMap<>();
    /** captcha string -> {mobile, sms} */
    private final Map<String, JSONObject> sms = new ConcurrentHashMap<>();
    private final Map<String, String> phoneCodes;

    private CaptchaBackend(Map<String, String> phoneCodes) {
        this.phoneCodes = phoneCodes;
    }

    /** phoneCodes receives code -> mobile for each verified SMS; the card backend reads it. */
    static void install(StandInServer s, Map<String, String> phoneCodes) {
        CaptchaBackend b = new CaptchaBackend(phoneCodes);
        s.route("/captcha/get", r -> b.get());
        s.route("/captcha/check", r -> b.check(JSON.parseObject(r.body)));
        s.route("/captcha/sms/send", r -> b.send(JSON.parseObject(r.body)));
        s.route("/captcha/sms/verify", r -> b.verify(JSON.parseObject(r.body)));
    }

    private String get() throws Exception {
        // x comes from [57, 253) and y from [10, 98), so the 47-pixel gap always lies at least 10
        // pixels inside the 310 by 155 background.
        int x = RandomUtil.randomInt(PIECE + 10, WIDTH - PIECE - 10);
        int y = RandomUtil.randomInt(10, HEIGHT - PIECE - 10);
        BufferedImage background = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = background.createGraphics();
        for (int i = 0; i < WIDTH; i += 10) {
            g.setColor(new Color(60 + i / 3, 120, 200 - i / 3));
            g.fillRect(i, 0, 10, HEIGHT);
        }
        BufferedImage piece = new BufferedImage(PIECE, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        // The piece is a full-height strip with the square drawn at row y, so the app only has to
        // slide it sideways.
        piece.createGraphics().drawImage(background.getSubimage(x, y, PIECE, PIECE), 0, y, null);
        g.setColor(new Color(255, 255, 255, 160));
        g.fillRect(x, y, PIECE, PIECE);
        String token = IdUtil.simpleUUID();
        JSONObject puzzle = new JSONObject();
        puzzle.put("x", x);
        puzzle.put("secretKey", RandomUtil.randomString(16));
        puzzles.put(token, puzzle);
        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("secretKey", puzzle.getString("secretKey"));
        data.put("originalImageBase64", png(background));
        data.put("jigsawImageBase64", png(piece));
        return answer("0000", "成功", data);
    }

    private String check(JSONObject req) {
        JSONObject puzzle = puzzles.get(String.valueOf(req.getString("token")));
        if (puzzle == null) {
            return answer("6110", "验证码已失效，请重新获取", null);
        }
        JSONObject point = JSON.parseObject(aes(req.getString("pointJson"), puzzle.getString("secretKey")));
        // Only x is compared, with a 5-pixel tolerance, and y is ignored. A miss drops the puzzle;
        // a hit keeps it, marked verified, for send().
        if (Math.abs(point.getDoubleValue("x") - puzzle.getIntValue("x")) > 5) {
            puzzles.remove(req.getString("token"));
            return answer("6111", "验证失败", null);
        }
        puzzle.put("verified", true);
        JSONObject data = new JSONObject();
        data.put("token", req.getString("token"));
        return answer("0000", "成功", data);
    }

    /** captcha is AES(token + "---" + pointJson) with the puzzle's key, as the app builds it. */
    private String send(JSONObject req) {
        String mobile = req.getString("mobile");
        String captcha = req.getString("captcha");
        // The request carries no token, so each verified puzzle's key is tried in turn. A key that
        // cannot decrypt the captcha is skipped, and the prefix check rejects one that decrypts it
        // to anything else.
        for (Map.Entry<String, JSONObject> e : puzzles.entrySet()) {
            JSONObject puzzle = e.getValue();
            if (puzzle.getBooleanValue("verified") && mobile != null && mobile.matches("1\\d{10}")) {
                String plain;
                try {
                    plain = aes(captcha, puzzle.getString("secretKey"));
                } catch (RuntimeException wrongKey) {
                    continue;
                }
                if (plain.startsWith(e.getKey() + "---")) {
                    JSONObject sent = new JSONObject();
                    sent.put("mobile", mobile);
                    sent.put("sms", RandomUtil.randomNumbers(6));
                    sms.put(captcha, sent);
                    puzzles.remove(e.getKey());
                    System.out.println("SMS to " + mobile + ": " + sent.getString("sms"));
                    return answer("0000", "成功", null);
                }
            }
        }
        return answer("6111", "请先完成滑块验证", null);
    }

    private String verify(JSONObject req) {
        JSONObject sent = sms.get(String.valueOf(req.getString("captcha")));
        // The SMS entry is removed only on success, so a wrong code can be retried.
        if (sent == null || !sent.getString("sms").equals(req.getString("mobileCaptcha"))) {
            return answer("6112", "短信验证码错误", null);
        }
        sms.remove(req.getString("captcha"));
        String code = IdUtil.simpleUUID();
        phoneCodes.put(code, sent.getString("mobile"));
        JSONObject data = new JSONObject();
        data.put("code", code);
        data.put("applicantDid", CardBackend.ISSUER_DID);
        return answer("0000", "成功", data);
    }

    /** Decrypts what the app's AESUtil encrypted. */
    private static String aes(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static String answer(String repCode, String repMsg, Object data) {
        JSONObject body = new JSONObject();
        body.put("repCode", repCode);
        body.put("repMsg", repMsg);
        body.put("repData", data);
        return body.toJSONString();
    }
}
