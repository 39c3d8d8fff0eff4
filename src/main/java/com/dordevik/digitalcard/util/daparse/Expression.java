package com.dordevik.digitalcard.util.daparse;

/** 凭证类型表达式的节点。 */
public interface Expression {
}
