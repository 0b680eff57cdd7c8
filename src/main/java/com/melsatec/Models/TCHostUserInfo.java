package com.melsatec.Models;

/**
 * A host shown in a room's contribution page. No caller reads any field yet.
 */
public class TCHostUserInfo {
}
