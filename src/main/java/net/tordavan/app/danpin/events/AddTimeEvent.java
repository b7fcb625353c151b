/*
 * Carries a time string and its title. Both are stored as given by the constructor, and setters
 * can replace either one later.
 */
package net.tordavan.app.danpin.events;

/**
 * 添加时间
 *
 */

public class AddTimeEvent {

    public AddTimeEvent(String time_string,String time_title){
        this.time_string=time_string;
        this.time_title=time_title;

    }

    public String getTime_string() {
        return time_string;
    }

    public void setTime_string(String time_string) {
        this.time_string = time_string;
    }

    String time_string;

    public String getTime_title() {
        return time_title;
    }

    public void setTime_title(String time_title) {
        this.time_title = time_title;
    }

    String time_title;


}
