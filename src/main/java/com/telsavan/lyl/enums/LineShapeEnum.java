/*
 * Two line-shape constants, arrow or plain line.
 */
package com.telsavan.lyl.enums;

public enum LineShapeEnum {
    SHAPE_ARROW, SHAPE_LINE;
}
