/*
 * Holds the voting options in static fields shared by every screen. getInstance creates the single
 * instance lazily, and creating it gives getOptions an empty list. deleteOption removes by index
 * and throws for an index outside the list.
 */
package com.quadatec.anonymousvoter;

import java.util.ArrayList;
import java.util.List;

public class OptionList {

    static OptionList mOptionList;
    static List<Option> mOptions;

    public static OptionList getInstance(){
        if (mOptionList == null){
            mOptionList = new OptionList();
        }
        return mOptionList;
    }

    private OptionList() {
        mOptions = new ArrayList<>();
    }

    public void addOption(Option option){
        mOptions.add(option);
    }

    public void clearOption(){mOptions.clear();}

    public void deleteOption(int i){
        mOptions.remove(i);
    }
    public static List<Option> getOptions(){
        return mOptions;
    }
    public static void setOptions(List<Option> options){
        mOptions = options;
    }


}
