package com.quadatec.anonymousvoter;

/**
 * One choice the group votes on, made from the name that was typed in.
 */
public class Option {

    private String mName;

    public Option(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
