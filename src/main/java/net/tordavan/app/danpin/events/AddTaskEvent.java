/*
 * Carries an optional button position. The no-argument constructor leaves it null, so receivers
 * must handle a missing position.
 */
package net.tordavan.app.danpin.events;

/**
 * 添加任务
 *
 */

public class AddTaskEvent {

    private Integer button_position;

    public Integer getButton_position() {
        return button_position;
    }

    public void setButton_position(Integer button_position) {
        this.button_position = button_position;
    }

    public AddTaskEvent(Integer button_position){
        this.button_position=button_position;

    }public AddTaskEvent(){

    }

}
