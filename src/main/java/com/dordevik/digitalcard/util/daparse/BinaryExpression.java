/*
 * An immutable tree node that joins two sub-expressions. The parser nests chains to the left, so
 * "A&B&C" becomes ((A&B)&C).
 */
package com.dordevik.digitalcard.util.daparse;

/** left operator right，operator 为 '&' 或 '|'。 */
public class BinaryExpression implements Expression {
    /**
     * For a chain, the left operand is itself a BinaryExpression.
     */
    private final Expression left;
    private final char operator;
    private final Expression right;

    public BinaryExpression(Expression left, char operator, Expression right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Expression getLeft() {
        return left;
    }

    public char getOperator() {
        return operator;
    }

    public Expression getRight() {
        return right;
    }
}
