/*
 * Two status constants, fail and sending, with no fields or behaviour.
 */
package com.melsatec.enums;

public enum MagStatusEnum {

    fail,

    sending
}
