/*
 * Stand-in for Baidu's OCR SDK (not served by any registry here), which the full app 职工之家 holds:
 * the card module checks only that this class is present before it opens the union and unit
 * applications. Nothing calls its members, so it has none.
 */
package com.baidu.ocr.sdk;

public class OCR {
}
