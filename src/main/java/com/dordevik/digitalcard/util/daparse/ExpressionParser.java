/*
 * A recursive-descent parser that walks the string once, sharing the cursor pos. parseOr calls
 * parseAnd, which calls parsePrimary; this is why '&' binds tighter, and a parenthesis starts
 * again at parseOr. One instance parses one string, and pos is never reset.
 */
package com.dordevik.digitalcard.util.daparse;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析授权码中的凭证类型表达式，如 "(A|B)&C&(!D)"：'&' 先于 '|' 结合，同级从左到右；
 * 类型前的 '!' 表示可选；类型后 "[f1,f2]" 为只披露的字段。格式错误时抛出 IllegalArgumentException。
 */
public class ExpressionParser {

    private final String text;
    private int pos;

    public ExpressionParser(String text) {
        // Spaces are stripped first, so "A & B" parses like "A&B". Null becomes the empty string,
        // which then fails in name().
        this.text = text == null ? "" : text.replace(" ", "");
    }

    public Expression parse() {
        Expression expression = parseOr();
        // Rejects leftover text; for example, "A)" fails with pos 1.
        if (pos != text.length()) {
            throw error();
        }
        return expression;
    }

    private Expression parseOr() {
        Expression left = parseAnd();
        while (peek() == '|') {
            pos++;
            left = new BinaryExpression(left, '|', parseAnd());
        }
        return left;
    }

    private Expression parseAnd() {
        Expression left = parsePrimary();
        while (peek() == '&') {
            pos++;
            left = new BinaryExpression(left, '&', parsePrimary());
        }
        return left;
    }

    private Expression parsePrimary() {
        if (peek() == '(') {
            pos++;
            Expression inner = parseOr();
            expect(')');
            return inner;
        }
        String opt = null;
        // '!' applies only to a single type name; "!(A)" fails because name() then finds '('.
        if (peek() == '!') {
            pos++;
            opt = "!";
        }
        String type = name();
        List<String> attributes = null;
        if (peek() == '[') {
            pos++;
            attributes = new ArrayList<>();
            do {
                attributes.add(name());
            } while (peek() == ',' && ++pos > 0);
            expect(']');
        }
        return new CredentialExpression(type, opt, attributes);
    }

    private String name() {
        int start = pos;
        // Names are runs of letters, digits or underscores. An empty run, as in "A[]" or a
        // trailing "A&", is an error.
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
            pos++;
        }
        if (start == pos) {
            throw error();
        }
        return text.substring(start, pos);
    }

    private void expect(char c) {
        if (peek() != c) {
            throw error();
        }
        pos++;
    }

    private char peek() {
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private IllegalArgumentException error() {
        return new IllegalArgumentException("表达式格式错误，位置 " + pos + ": " + text);
    }
}
