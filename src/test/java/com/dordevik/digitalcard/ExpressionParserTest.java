/*
 * Checks how ExpressionParser reads the credential-type expressions of authorisation codes. &
 * binds tighter than |, a run of & groups to the left, and brackets override both. A credential
 * name may carry a "!" prefix and a bracketed attribute list, and malformed text throws
 * IllegalArgumentException.
 */
package com.dordevik.digitalcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dordevik.digitalcard.util.daparse.BinaryExpression;
import com.dordevik.digitalcard.util.daparse.CredentialExpression;
import com.dordevik.digitalcard.util.daparse.Expression;
import com.dordevik.digitalcard.util.daparse.ExpressionParser;

import org.junit.Test;

import java.util.Arrays;

/** The credential-type expressions of authorisation codes. */
public class ExpressionParserTest {

    @Test
    public void andBindsBeforeOrWithBracketsOptionalAndFields() {
        // (A|B)&C&(!D[name,idNumber]) -> ((A|B) & C) & !D
        BinaryExpression top = (BinaryExpression) new ExpressionParser("(WorkerMembersCredential|MembersCredential)&PhoneNumberCredential&(!UnitCredential[name,idNumber])").parse();
        // The top node is the second &, so the chain groups to the left as ((A|B)&C)&(…).
        assertEquals('&', top.getOperator());
        CredentialExpression optional = (CredentialExpression) top.getRight();
        assertEquals("UnitCredential", optional.getType());
        // The bracketed !UnitCredential[…] becomes one CredentialExpression with opt "!"; the
        // brackets leave no node of their own.
        assertEquals("!", optional.getOpt());
        assertEquals(Arrays.asList("name", "idNumber"), optional.getAttributes());
        BinaryExpression left = (BinaryExpression) top.getLeft();
        assertEquals('&', left.getOperator());
        assertEquals('|', ((BinaryExpression) left.getLeft()).getOperator());
        CredentialExpression phone = (CredentialExpression) left.getRight();
        // A bare name leaves opt and attributes null, not empty.
        assertNull(phone.getOpt());
        assertNull(phone.getAttributes());

        // without brackets & groups first: A|B&C -> A | (B&C)
        BinaryExpression or = (BinaryExpression) new ExpressionParser("A|B&C").parse();
        assertEquals('|', or.getOperator());
        assertEquals('&', ((BinaryExpression) or.getRight()).getOperator());
        Expression single = new ExpressionParser("MembersCredential").parse();
        assertTrue(single instanceof CredentialExpression);
    }

    @Test
    public void malformedExpressionsFail() {
        // The inputs are: empty, a trailing operator, an unclosed bracket, a stray closing
        // bracket, a doubled operator and an unclosed attribute list. fail() throws an
        // AssertionError, which the catch does not take, so any accepted input fails the test.
        for (String bad : new String[]{"", "A&", "(A|B", "A|B)", "A&&B", "A[name"}) {
            try {
                new ExpressionParser(bad).parse();
                fail("accepted " + bad);
            } catch (IllegalArgumentException expected) {
                // rejected
            }
        }
    }
}
