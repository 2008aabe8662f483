/*
 * Holds a single public string constant that other code references by name.
 */
package com.teldalin.hycalendar;

public class AgreementKeys  {
    public static final  String AGREEMENT_KEY="yonghuxieyi";
}
