/*
 * A marker event with no data, where only its type tells receivers anything.
 */
package net.tordavan.app.danpin.events;

/**
 * 管理员信息
 *
 */

public class SetManagerEvent {
    public SetManagerEvent(){

    }
}
