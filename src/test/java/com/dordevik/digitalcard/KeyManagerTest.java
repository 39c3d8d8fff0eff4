/*
 * Exercises KeyManager as creating and importing a card do. A new mnemonic is twelve words from
 * WordsListCN, its seed is a string of 512 binary digits, and keys come from that seed as a main
 * key or as child keys by path. The child keys sign, verify and encrypt through the RAY_SM2
 * strategy from EncryptionContext. The same words must always give the same seed and keys, while
 * foreign words, a short list or a reordered list are rejected or lead to a different seed.
 */
package com.dordevik.digitalcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dordevik.digitalcard.util.key.KeyBean;
import com.dordevik.digitalcard.util.key.KeyManager;
import com.dordevik.digitalcard.util.key.WordsListCN;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.protocol.SecretKey;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Mnemonic, seed and the SM2 keys of the wallet, as creating and importing a card use them. */
public class KeyManagerTest {

    /**
     * The same singleton instance is shared by every test.
     */
    private final KeyManager keys = KeyManager.getInstance();

    @Test
    public void newMnemonicGivesSeedAndWorkingChildKeys() {
        ArrayList<String> words = keys.getMnemonic();
        assertEquals(12, words.size());
        // WordsListCN returns one newline-separated string of words.
        List<String> list = Arrays.asList(new WordsListCN().getWords().split("\n"));
        assertTrue(list.containsAll(words));

        String seed = keys.getSeedBin(words);
        // One '0' or '1' per bit: 512 characters for a 64-byte seed.
        assertTrue(seed.matches("[01]{512}"));
        KeyBean root = keys.getMainKey(seed);
        KeyBean m0 = keys.getSonKey(seed, "m/0/0/0");
        KeyBean m1 = keys.getSonKey(seed, "m/0/1/0");
        assertEquals("m/0/0/0", m0.getPath());
        assertNotEquals(root.getPrivateHex(), m0.getPrivateHex());
        assertNotEquals(m0.getPublicHex(), m1.getPublicHex());

        // a child key pair signs and verifies, and is an SM2 key for encryption too
        EncryptionStrategy sm2 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        SecretKey secretKey = new SecretKey();
        secretKey.setPrivateKey(m0.getPrivateHex());
        secretKey.setJsonString("code-1");
        String sign = sm2.applySignData(secretKey);
        assertTrue(sm2.verifySignData(m0.getPublicHex(), "code-1", sign));
        // A signature made with m0 does not verify under m1's public key.
        assertTrue(!sm2.verifySignData(m1.getPublicHex(), "code-1", sign));
        // Encrypting to m1's public key and decrypting with its private key gives back the plain
        // text.
        assertEquals("secret", sm2.decryptionData(m1.getPrivateHex(), sm2.applyDataEncryption(m1.getPublicHex(), "secret")));
    }

    @Test
    public void sameWordsGiveTheSameKeysBack() {
        ArrayList<String> words = keys.getMnemonic();
        String seed = keys.getSeedBin(words);
        // A copy of the list shows that only the words matter, not the list object.
        String again = keys.getSeedBin(new ArrayList<>(words));
        assertEquals(seed, again);
        assertEquals(keys.getSonKey(seed, "m/0/1/0").getPublicHex(), keys.getSonKey(again, "m/0/1/0").getPublicHex());
        assertEquals(keys.getMainKey(seed).getPrivateHex(), keys.getMainKey(again).getPrivateHex());
    }

    @Test
    public void wordsOutsideTheListOrInAnotherOrderFail() {
        ArrayList<String> words = keys.getMnemonic();
        ArrayList<String> foreign = new ArrayList<>(words);
        // A word outside the Chinese list at position 3.
        foreign.set(3, "apple");
        assertRejected(foreign);
        // Eleven words are rejected.
        assertRejected(words.subList(0, 11));
        // two words swapped: every word is in the list, but the checksum no longer fits (unless equal)
        ArrayList<String> swapped = new ArrayList<>(words);
        swapped.set(0, words.get(11));
        swapped.set(11, words.get(0));
        // If the first and last words are equal, the swap changes nothing, so the check is
        // skipped. If getSeedBin throws, other stays null, which also differs from the real seed,
        // so one assertion covers both outcomes.
        if (!words.get(0).equals(words.get(11))) {
            String other = null;
            try {
                other = keys.getSeedBin(swapped);
            } catch (IllegalArgumentException expected) {
                // most orders fail the checksum
            }
            assertNotEquals(keys.getSeedBin(words), other);
        }
    }

    private void assertRejected(List<String> words) {
        try {
            keys.getSeedBin(words);
            fail("accepted " + words);
        } catch (IllegalArgumentException expected) {
            // rejected
        }
    }
}
