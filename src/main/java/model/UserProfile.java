package model;

import com.elvedex.entitys.User;

/**
 * The user as UserCache stores it; the same thing as {@link User}, which the application reads.
 */
public class UserProfile extends User {

    public UserProfile(String nick, long birthdayMillis, boolean lunar, boolean earlyNotify) {
        super(nick, birthdayMillis, lunar, earlyNotify);
    }
}
