/*
 * Holds two doubles, x and y; DragImageView's drop position is a double in original-image pixels.
 */
package com.dordevik.digitalcard.view.captcha.model;

import lombok.Data;

/** 滑块拼图的落点。 */
@Data
public class Point {
    private double x;
    private double y;
}
