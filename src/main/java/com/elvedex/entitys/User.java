package com.elvedex.entitys;

/**
 * The user's saved birthday: nickname, birth date in millis (the solar day, also when it was
 * picked as a lunar date), whether it is kept as a lunar birthday and whether to remind early.
 */
public class User {

    private String nick;
    private long birthdayMillis;
    private boolean lunar;
    private boolean earlyNotify;

    public User(String nick, long birthdayMillis, boolean lunar, boolean earlyNotify) {
        this.nick = nick;
        this.birthdayMillis = birthdayMillis;
        this.lunar = lunar;
        this.earlyNotify = earlyNotify;
    }

    public long getBirthdayMillis() {
        return birthdayMillis;
    }

    public boolean isLunar() {
        return lunar;
    }
}
