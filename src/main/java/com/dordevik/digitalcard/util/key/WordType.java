/*
 * Supplies a mnemonic word list as one newline-separated string.
 */
package com.dordevik.digitalcard.util.key;

/** 助记词词库：2048 个词，每行一个。 */
public interface WordType {
    String getWords();
}
